/*
 * Holds an entity's armour and shield pools. damage takes only from armour, while repair fills the
 * shield first and armour only once the shield is full. act runs each frame to refresh the
 * depleted flags, clamp both pools, and move the armour bar under the sprite while easing it
 * toward the current armour. The bar displays exist only for entities with an image, and act and
 * render check for that before using them.
 */
import org.newdawn.slick.Graphics;

public class Armor implements system {
	
	Ent parent;
	
	float maxArmor = 0;
	float currentArmor = 0;
	float maxShield = 0;
	float currentShield = 0;
	
	boolean armorDepleted = true;
	boolean shieldDepleted = true;
	
	BarDisplay armorDisplay;
	BarDisplay shieldDisplay;
	
	/**
	 * Both pools start full.
	 */
	public Armor(float armor,float shield, Ent ent){
		maxArmor = armor;
		maxShield = shield;
		currentShield = shield;
		currentArmor = armor;
		parent = ent;
		
		if(parent.img != null){
		// The armour bar is as wide as the sprite and sits 10 pixels below it. act repositions it
		// each frame.
		armorDisplay = new BarDisplay("ARMOR",maxArmor,currentArmor,parent.img.getWidth(),12,0,(int)parent.getMoveSystem().pos.x, (int)parent.getMoveSystem().pos.y+parent.img.getHeight()+10);
		armorDisplay.displayInfo = false;
		shieldDisplay = new BarDisplay("",maxShield,currentShield,parent.img.getWidth(),12,0,(int)parent.getMoveSystem().pos.x, (int)parent.getMoveSystem().pos.y+parent.img.getHeight()+20);
		shieldDisplay.displayInfo = false;
		}
	}
	
	public float getMaxArmor() {
		return maxArmor;
	}

	public void setMaxArmor(float maxArmor) {
		this.maxArmor = maxArmor;
	}

	public float getCurrentArmor() {
		return currentArmor;
	}

	public void setCurrentArmor(float currentArmor) {
		this.currentArmor = currentArmor;
	}

	public float getMaxShield() {
		return maxShield;
	}

	public void setMaxShield(float maxShield) {
		this.maxShield = maxShield;
	}

	public float getCurrentShield() {
		return currentShield;
	}

	public void setCurrentShield(float currentShield) {
		this.currentShield = currentShield;
	}

	public boolean isArmorDepleted() {
		return armorDepleted;
	}

	public void setArmorDepleted(boolean armorDepleted) {
		this.armorDepleted = armorDepleted;
	}

	public boolean isShieldDepleted() {
		return shieldDepleted;
	}

	public void setShieldDepleted(boolean shieldDepleted) {
		this.shieldDepleted = shieldDepleted;
	}

	/**
	 * Armour can go negative here. The next act clamps it to 0.
	 */
	public void damage(float amount){
		currentArmor -= amount;
	}
	
	/**
	 * The whole amount is added even past the maximum. Example: shield 95/100 repaired by 10
	 * reaches 105, act clamps it to 100, and the extra does not carry over to armour.
	 */
	public void repair(float amount){
		if(currentShield < maxShield){
			currentShield += amount;
		}
		else if (currentArmor < maxArmor){
			currentArmor += amount;
		}
	}
	
	public void act(int delta) {
		
		// Net effect: a negative value is clamped to 0, and the armour stays depleted while it is at
		// 0, so an ent destroyed at exactly 0 counts as destroyed. The shield clears at 0.
		if(currentArmor <= 0){
			setArmorDepleted(true);
		}
		if(currentShield <= 0){
			setShieldDepleted(true);
		}
		if(currentArmor > 0 && isArmorDepleted()){
			setArmorDepleted(false);
		}
		if(currentShield >= 0 && isShieldDepleted()){
			setShieldDepleted(false);
		}
		
		if(isArmorDepleted()){
			currentArmor = 0;
		}
		if(isShieldDepleted()){
			currentShield = 0;
		}
		
		// Overheal from repair is trimmed here.
		if(currentArmor > maxArmor){
			currentArmor = maxArmor;
		}
		if(currentShield > maxShield){
			currentShield = maxShield;
		}
		if(parent.getMoveSystem() != null && parent.img != null){
			armorDisplay.setPos(parent.getMoveSystem().pos.x - parent.img.getWidth()/2 + 5, parent.getMoveSystem().pos.y+parent.img.getHeight()/2 + 2);
			armorDisplay.setValue(currentArmor);
			armorDisplay.act(delta);
		}
	}

	public void render(Graphics g) {
		
		// Shown for a selected entity that has armour, or for any monster, and only when the
		// entity has an image.
		if((Game.selectedEnts.contains(parent) && parent.hasArmor || parent.aiSystem.TYPE.equals("MONSTER")) && parent.img != null){
		armorDisplay.render(g);
		}

		
	}


}
