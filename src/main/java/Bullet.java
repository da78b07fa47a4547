import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Line;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.particles.ParticleSystem;

/**
 * Bullets are either canonical templates holding stats, or live bullets reused through set().
 */
public class Bullet implements system{
	
	String TYPE;
	float damage;
	float muzzleVelocity;
	float life;
	
	public Color bulletColor;
	public float bulletLength;
	public float bulletwidth;
	Movable moveSystem;
	Weapon parent;
	ParticleSystem explode;

	//ONLY for creating new bullets
	public Bullet(String t, Vector2f pos, Vector2f target, Weapon p){
		TYPE = t;
		moveSystem = new Movable(pos.copy());
		initializeType();
		parent = p; //If there is NO parent, this is NOT a canonical bullet and therefore
		//we want to just initialize the TYPE and leave it at that
		if(p != null)
		{
			//add the velocity of the parent to be a little realistic
			Vector2f muzzv = target.copy();
			//find vector toward target
			muzzv.sub(pos);
			//set velocity to norm
			muzzv.normalise();
			//muzzleVelocity is the magnitude!
			muzzv.scale(muzzleVelocity);
			//add current momentum since it is propelled via a tank
			muzzv.add(parent.parent.getMoveSystem().getVelocity());
			// Velocity is the unit direction times muzzleVelocity plus the shooter's velocity;
			// aiming from (0,0) at (10,0) with speed 3 from a tank moving (0,1) gives (3,1).
			moveSystem.setVelocity(muzzv.copy());
			moveSystem.collidable = false;
			moveSystem.setPos(pos.copy());
			initializeType();
		}
	}
	
	//ONLY for canonical bullets
	public Bullet()
	{
		
	}
	
	//reuse a bullet by writing new values to it
	public void set(Ent canonical, Vector2f pos, Vector2f target){
		//just to say we are using this bullet
		TYPE = "NON_NULL";
		//get location data
		Vector2f muzzv;

		// All stats, including the owning weapon, are copied from the canonical Ent's bullet, so
		// parent must be set there for the recoil below.
		muzzleVelocity = canonical.getBullet().muzzleVelocity;
		bulletColor = canonical.getBullet().bulletColor;
		bulletLength = canonical.getBullet().bulletLength;
		bulletwidth = canonical.getBullet().bulletwidth;
		damage = canonical.getBullet().getDamage();
		life = canonical.getBullet().getLife();
		parent = canonical.getBullet().parent;
			
			// With a null target the bullet keeps whatever velocity it already had.
			if(target != null)
			{
				muzzv = target.copy();
				//find vector toward target
				muzzv.sub(pos);
				//set velocity to norm
				muzzv.normalise();
				//muzzleVelocity is the magnitude!
				muzzv.scale(muzzleVelocity);
				moveSystem.setVelocity(muzzv.copy());
			}
		//just to make sure movement, if accidental collisions occur on the same frame or whatever
			moveSystem.collidable = false;
			//reset position
			moveSystem.setPos(pos.copy());
			
			//add opposite force
			Vector2f momentum = moveSystem.getVelocity().copy();
			//scale it by bullet's mass
			momentum.scale(moveSystem.mass);
			//scale it by inverse tank mass
			momentum.scale(1f/parent.parent.getMoveSystem().mass);
			//reverse the recoil and scale it down
			momentum.scale(-.05f);
			// Recoil is velocity times bullet mass over tank mass times -0.05; velocity (3,0),
			// bullet mass 1 and tank mass 10 push the tank by (-0.015,0).
			parent.parent.getMoveSystem().velocity.add(momentum);
			//now the tank moves the opposite direction of its firing, with its inertia
	}

	public void initializeType()
	{
		// A null type defaults to the light tank bullet, and "NULL" makes the bullet inert with no
		// damage, speed or life.
		if(TYPE == null) TYPE = "LIGHT_TANK_BULLET";
		else if (TYPE.equals("NULL"))
		{
			damage = 0f;
			muzzleVelocity = 0f;
			life =0f;
			moveSystem.setVelocity(new Vector2f(0,0));
			explode = null;
		}
		
	}
	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String type) {
		TYPE = type;
	}

	public float getDamage() {
		return damage;
	}

	public void setDamage(float damage) {
		this.damage = damage;
	}

	public float getMuzzleVelocity() {
		return muzzleVelocity;
	}

	public void setMuzzleVelocity(float muzzleVelocity) {
		this.muzzleVelocity = muzzleVelocity;
	}

	public float getLife() {
		return life;
	}

	public void setLife(float life) {
		this.life = life;
	}

	public Movable getMoveSystem() {
		return moveSystem;
	}

	public void setMoveSystem(Movable moveSystem) {
		this.moveSystem = moveSystem;
	}

	@Override
	public void act(int delta) {
		life -= delta;
		moveSystem.act(delta);
		checkforExplode();
	}

	public void checkforExplode()
	{
		// Hits are only checked when the shooter has AI, and only against AI entities of another
		// alliance. The loop keeps going after a hit, so one bullet can damage several overlapping
		// targets in the same frame.
		if(parent!= null && parent.parent.hasAI)
		{
			for(Ent e : Game.Ents)
			{
				//Don't attack ourselves!
				if( e.hasAI && e.aiSystem.alliance != parent.parent.aiSystem.alliance && e.getMoveSystem().hitbox.intersects(getMoveSystem().hitbox))
				{
					e.getArmor().damage(damage);
					//push the target along the bullet's direction
					Vector2f momentum = moveSystem.getVelocity().copy();
					//scale it by bullet's mass
					momentum.scale(moveSystem.mass);
					//scale it by inverse target mass
					momentum.scale(1f/e.getMoveSystem().mass);
					//scale it down
					momentum.scale(.05f);
					e.getMoveSystem().velocity.add(momentum);
					life = 0; // mark for death
				}
			}
		}
	}
	
	@Override
	public String toString()
	{
		return TYPE + " at (" + moveSystem.pos.x + ","+moveSystem.pos.y+
						") with color(" + bulletColor+")";
	}
	@Override
	public void render(Graphics g) 
	{
		if(!TYPE.equals("NULL"))
		{
			g.setColor(bulletColor);
			g.setLineWidth(bulletwidth);
			// The line is centred on the bullet and reaches velocity times bulletLength each way;
			// velocity (3,0) with length 2 draws 12 pixels.
			g.draw(new Line(
							moveSystem.pos.getX()-moveSystem.getVelocity().getX()*bulletLength,
							moveSystem.pos.getY()-moveSystem.getVelocity().getY()*bulletLength,
							moveSystem.pos.getX()+moveSystem.getVelocity().getX()*bulletLength,
							moveSystem.pos.getY()+moveSystem.getVelocity().getY()*bulletLength
							)
					);
			// The width is reset so later drawing isn't affected.
			g.setLineWidth(1);
		}
		

	
	}

}
