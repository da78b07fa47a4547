/*
 * A game entity built from a list of system components plus capability flags. act advances every
 * system by the frame delta, turns the image to face its velocity, and calls die when armor is
 * gone or a bullet runs out of life. die runs the death side effects and then removes the entity
 * from Game. render draws the entity and its systems only when enemyInVisualRange finds it visible
 * to team 0. Each flag such as hasArmor, isBullet, hasDecal or hasAI must be set together with its
 * component, since the methods dereference that component whenever the flag is true.
 */
import java.util.ArrayList;

import org.newdawn.slick.Animation;
import org.newdawn.slick.BigImage;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Circle;

public class Ent {

	public String getTYPE() {
		return TYPE;
	}

	public boolean hasFactory() {
		return hasFactory;
	}

	public Factory getFactory() {
		return factory;
	}
	
	public Commodity getCommodity() {
		return commodity;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	String TYPE;
	/**
	 * The list order is the order of act and render calls; act iterates it without a null check,
	 * while render skips a null list.
	 */
	public ArrayList<system> systems;
	public boolean movable;
	public boolean scalable;
	public boolean hasWeapon;
	public boolean hasArmor;
	private Movable moveSystem;
	private Scalable scalableSystem;
	private Factory factory;
	public boolean hasFactory;
	private Armor armor;
	private Weapon weapon;
	private Bullet bullet;
	public boolean isBullet;
	public Animation img;
	public boolean hasCommodity;
	public boolean hasDecal;
	public Decal decal;
	public boolean isRenderable;
	public AI aiSystem;
	public boolean hasAI;
	public Explosive explosion;
	public boolean explodes;
	public boolean immoble;
	public ArrayList<String> imagePaths;
	public boolean underConstruction;
	public BigImage bigImage;
	public boolean hasBigImage;
	public PSystems particles;
	public String pSystemPath;
	public boolean emitsParticles;
	public boolean isCPoint;
	private String imagePath;
	public Commodity commodity;
	
	

	//getters and setters
	public boolean isMovable() {
		return movable;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public boolean isScalable() {
		return scalable;
	}

	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}

	public boolean hasWeapon() {
		return hasWeapon;
	}
	
	public boolean hasCommodity(){
		return hasCommodity;
	}

	public void setHasWeapon(boolean hasWeapon) {
		this.hasWeapon = hasWeapon;
	}
	public boolean hasArmor() {
		return hasArmor;
	}

	public void sethasArmor(boolean hasArmor) {
		this.hasArmor = hasArmor;
	}

	public Armor getArmor() {
		return armor;
	}

	public void setArmor(Armor armor) {
		this.armor = armor;
	}

	public Weapon getWeapon() {
		return weapon;
	}

	public void setWeapon(Weapon weapon) {
		this.weapon = weapon;
	}
	
	public void setMoveSystem(Movable moveSystem) {
		this.moveSystem = moveSystem;
	}
	
	public void setScalableSystem(Scalable scalableSystem) {
		this.scalableSystem = scalableSystem;
	}
		
	public Ent() {

	}

	public Ent(String t, ArrayList<system> systemSet) {
		TYPE = t;
		systems = systemSet;
	}
	/**
	  * Self-initializing constructor. Currently only works for TYPE="CAMERA"
	  */
	public Ent(String t, String[] args) {
		// Only "CAMERA" builds components here; for any other type systems and moveSystem stay
		// null, so the caller must supply them before act or render.
		if (t.equals("CAMERA")) {
			systems = new ArrayList<system>();
			// args must hold at least two strings that parse as floats, used as the starting x and
			// y.
			moveSystem = new Movable(Float.parseFloat(args[0]),
					Float.parseFloat(args[1]), 1, this);
			systems.add(moveSystem);
			scalableSystem = new Scalable(1.0f);
			systems.add(scalableSystem);
			movable = true;
			scalable = true;
			isRenderable = false;
			moveSystem.collidable = false;
			hasAI=false;
		}
		TYPE = t;
	}

	/**
	 * Systems act first so that armor and bullet life already reflect this tick when the death
	 * checks below run.
	 */
	public void act(int delta) {
		for (system s : systems) {
			s.act(delta);
		}
		if (isRenderable && !immoble) {
			autoRotateImage(delta);
		}
		// this one gets called if there's a fatal blow
		if (hasArmor && (armor.isArmorDepleted() || armor.currentArmor<=0)) {
			die();
		}
		// check to see if the bullet has lost all of its juice and should die
		if (isBullet) {
			checkBulletStatus();
		}
	}

	public void die() {
		if (explodes)
			explosion.explode();
		if (hasFactory)
			factory.die();
		if(hasDecal){
			decal.active=true;
			// The decal gets a copy of the position, so it stays where the entity died instead of
			// sharing the live vector.
			decal.pos = getMoveSystem().pos.copy();
			Game.decals.add(decal);
		}
		if(underConstruction){
			if(Game.constructionManager.buildingsUnderConstruction.contains(this)){
				// constructionProgress is kept parallel by index to buildingsUnderConstruction, so
				// the progress entry must be removed while indexOf can still find this entity;
				// removing the entity first would give an index of -1.
				Game.constructionManager.constructionProgress.remove(Game.constructionManager.buildingsUnderConstruction.indexOf(this));
				Game.constructionManager.buildingsUnderConstruction.remove(this);
			}
		}
		// Loot goes to the player economy only when it is positive, and a green floating "+amount"
		// text appears at the entity's position.
		if(hasCommodity && commodity.getLoot()>0){
			commodity.loot(Game.playerEconomy);
			Game.textEnt.systems.add(new TextNotification("+"+commodity.getLoot(), moveSystem.pos,new Color(100,255,100,255),1000));
		}
		Game.removeEnt(this);
		
	}

	/**
	 * 
	 * @param g
	 */
	public void render(Graphics g) {
		if(enemyInVisualRange()){
			// A bullet whose TYPE is "NULL" has already been spent and is not drawn;
			// under-construction entities and those using a BigImage skip the animation.
			if (isRenderable && img != null && moveSystem.pos != null && !underConstruction && !hasBigImage && (!isBullet || (isBullet && !bullet.TYPE.equals("NULL")))) {
				//render the animation and its current frame if in visual range
				if (moveSystem.velocity.length() >= .5) {
					img.draw(moveSystem.pos.x - img.getWidth() / 2, moveSystem.pos.y
							- img.getHeight() / 2);
				} else if (moveSystem.velocity.length() < .5) {
					img.getImage(0).draw(moveSystem.pos.x - img.getWidth() / 2,
							moveSystem.pos.y - img.getHeight() / 2);
				}
			}
			if(hasBigImage){
				//render the BigImage if in visual range
				bigImage.draw(moveSystem.pos.x-bigImage.getWidth()/2, moveSystem.pos.y-bigImage.getHeight()/2);
			}
			//render all subsystems if in visual range
			if(systems!=null){
				for (system s : systems) {
					s.render(g);
				}
			}
		}
	}
	
	/**
	 * Entities without AI, and team 0 entities, are always visible. Any other entity is visible
	 * only if its hitbox meets a circle around some team 0 AI entity; a targetingRange of 200
	 * gives a radius of 300.
	 */
	public boolean enemyInVisualRange(){
		//all ents without desire to target just render
		if(!hasAI){
			return true;
		}
		//all friendly ents (team 0) render
		if(hasAI && aiSystem.team==0){
			return true;
		}
		//circle around each friendly ent with 1.5*its targeting range
		for(Ent e:Game.Ents){
			if(e.hasAI && e.aiSystem.team==0){
				Circle check = new Circle(e.getMoveSystem().getPos().x,e.getMoveSystem().getPos().y,e.aiSystem.targetingRange*1.5f);
				if(check.intersects(this.getMoveSystem().hitbox)){
					return true;
				}
			}
		}
		
		//if there are no friendly ents nearby
		return false;
	}

	public void checkBulletStatus() {
		// A bullet whose life reaches zero or below is nullified rather than removed directly.
		if (bullet.life <= 0) {
			nullify();
		}

	}

	public void setFactory(Factory f) {
		factory = f;
	}

	public void nullify() {
		// The "NULL" check makes die run only once per bullet; after that the bullet is reset
		// through initializeType with the "NULL" type.
		if (!bullet.TYPE.equals("NULL")) {
			die();
			bullet.TYPE = "NULL";
			bullet.initializeType();
		}
	}

	public void autoRotateImage(int delta) {
		// Turns when an image is present and the ent either has AI and is not stopped, or has no AI.
		if ((hasAI && !aiSystem.isStopped() || !hasAI) && img != null) {
			float targAngle = (float) moveSystem.velocity.getTheta();
			for (int i = 0; i < img.getFrameCount(); i++) {
				img.getImage(i).setRotation(targAngle);
			}
		}
	}

	public Movable getMoveSystem() {
		return moveSystem;
	}

	public Scalable getScalableSystem() {
		return scalableSystem;
	}

	public ArrayList<system> getSystems() {
		return systems;
	}

	public void setSystems(ArrayList<system> systems) {
		this.systems = systems;
	}

	public Bullet getBullet() {
		return bullet;
	}

	public void setBullet(Bullet bullet) {
		this.bullet = bullet;
	}

	public Animation getImg() {
		return img;
	}

	public void setImg(Animation img) {
		this.img = img;
	}

	public boolean isRenderable() {
		return isRenderable;
	}

	public void setRenderable(boolean isRenderable) {
		this.isRenderable = isRenderable;
	}

	public AI getAiSystem() {
		return aiSystem;
	}

	public void setAiSystem(AI aiSystem) {
		this.aiSystem = aiSystem;
	}

	public Explosive getExplosion() {
		return explosion;
	}

	public void setExplosion(Explosive explosion) {
		this.explosion = explosion;
	}

	public boolean isExplodes() {
		return explodes;
	}

	public void setExplodes(boolean explodes) {
		this.explodes = explodes;
	}

	public boolean isImmoble() {
		return immoble;
	}

	public void setImmoble(boolean immoble) {
		this.immoble = immoble;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isUnderConstruction() {
		return underConstruction;
	}

	public void setUnderConstruction(boolean underConstruction) {
		this.underConstruction = underConstruction;
	}

	public boolean isBullet() {
		return isBullet;
	}

	public void setBullet(boolean isBullet) {
		this.isBullet = isBullet;
	}
}
