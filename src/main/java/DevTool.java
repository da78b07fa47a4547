/*
 * Runs an entity editor as a Slick game state. init builds a Thingle page from devTool.xml,
 * passing this object in as the page's handler. update reads the page's checkboxes each frame to
 * enable or disable the matching tabs. saveEnt gathers the text and checkbox values of the
 * selected sections into a new Ent, splitting comma lists as it goes, and hands it to EntIO with
 * the typed XML path. loadEnt opens a file chooser whose callbacks only print the outcome, while
 * the Slick lifecycle methods forward to init and render and toggle the page on entering and
 * leaving the state.
 */
import java.io.File;
import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.GameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.thingle.LegacyMethodInvoker;
import org.newdawn.slick.thingle.Page;
import org.newdawn.slick.thingle.Thingle;
import org.newdawn.slick.thingle.internal.Skinlet;
import org.newdawn.slick.thingle.internal.slick.SlickThinletFactory;
import org.newdawn.slick.thingle.spi.ThingleException;
import org.newdawn.slick.thingle.util.FileChooser;
import org.newdawn.slick.thingle.util.FileChooserListener;

public class DevTool implements GameState{
	
	/**
	 * Every read in saveEnt and update looks up widgets on this page by name, so those names must
	 * match the ids in devTool.xml.
	 */
	public Page devTool;
	private Skinlet thinlet;
	public EntIO entIO;
	/**
	 * Stays null until loadEnt runs; render draws it only once it has been set.
	 */
	public FileChooser fileChooser;
	/**
	 * Thingle is given the container's factory and the legacy method invoker before the page is
	 * loaded, and the page is then enabled straight away.
	 */
	public void init(GameContainer container){
		Thingle.init(new SlickThinletFactory(container));
		Thingle.setMethodInvoker(new LegacyMethodInvoker());
		try {
		devTool = new Page("devTool.xml", this);
		entIO = new EntIO();
		} catch (ThingleException e) {
		e.printStackTrace();
		}
		devTool.setDrawDesktop(true);
		devTool.enable();
		}
	/**
	 * Each call builds a new chooser and replaces any earlier one in the field; choosing a file or
	 * cancelling only prints to standard output, and no Ent is read.
	 */
	public void loadEnt(){
		try {
	        fileChooser = new FileChooser("Open..", "Open"
	             , new FileChooserListener() {
	             
	             public void chooserCanceled() {
	                 System.out.println("CANCEL");
	             }
	             
	             public void fileSelected(File file) {
	                 System.out.println("Selected file: " + file);
	             }
	             
	        });
	        fileChooser.show();
	     } catch (ThingleException e) {
	        e.printStackTrace();
	     }
		

	}
	/**
	 * Only sections whose checkbox is selected are read, so text in an unselected section never
	 * needs to parse. A number field in a selected section that Float.parseFloat or
	 * Integer.parseInt rejects throws NumberFormatException out of this method before entIO is
	 * called, so nothing is written.
	 */
	public void saveEnt(){
		String TYPE, XML, imgPath;
		boolean isRenderable, scalable, movable, hasArmor, hasWeapon, hasAI, hasFactory, explodes, immoble, isBullet;
		float mass, radius, armor, shields;
		String wImagePath, fireImagePath, wSoundPath, bulletType;
		int burstNum;
		float fireRate, burstRate, turnRate, accuracyModifier, xOffset, yOffset;
		String aiTYPE;
		int team, alliance, level;
		float maxSpeed, targetingRange,predictionSteps, formFactor, repelFactor;
		String explosionTYPE, explosionPSystemPath, explosionSoundPath;
		String factoryTYPE;
		float buildRate;
		String bulletName;
		float bulletDamage, muzzleVelocity, bulletLife;
		int r, g, b, a;
		Color bulletColor;
		float bulletLength,bulletWidth;
		
		 TYPE = devTool.getWidget("TYPE").getString("text");
		 XML = devTool.getWidget("xmlPath").getString("text");
		 imgPath = devTool.getWidget("imagePath").getString("text");
		 
		 isRenderable = devTool.getWidget("isRenderable").getBoolean("selected");
		 scalable = devTool.getWidget("scalable").getBoolean("selected");
		 movable = devTool.getWidget("movable").getBoolean("selected");
		 hasArmor = devTool.getWidget("hasArmor").getBoolean("selected");
		 hasWeapon = devTool.getWidget("hasWeapon").getBoolean("selected");
		 hasAI = devTool.getWidget("hasAI").getBoolean("selected");
		 hasFactory = devTool.getWidget("hasFactory").getBoolean("selected");
		 explodes = devTool.getWidget("explodes").getBoolean("selected");
		 immoble = devTool.getWidget("immoble").getBoolean("selected");
		 isBullet = devTool.getWidget("isBullet").getBoolean("selected");
		
		 // Parts are attached one section at a time, and each part's constructor is given
		 // entToSave as its owner.
		 Ent entToSave = new Ent();
		 if(movable == true){
			 mass = Float.parseFloat(devTool.getWidget("mass").getString("text"));
			 radius = Float.parseFloat(devTool.getWidget("radius").getString("text"));
		 entToSave.setMoveSystem(new Movable(new Vector2f(0,0), mass, radius, entToSave));
		 }
		 if(hasArmor == true){
			 armor = Float.parseFloat(devTool.getWidget("armor").getString("text"));
			 shields = Float.parseFloat(devTool.getWidget("shields").getString("text"));
		 entToSave.setArmor(new Armor(armor, shields, entToSave));
		 }
		 if(hasWeapon == true){
			 wImagePath = devTool.getWidget("wImagePath").getString("text");
			 fireImagePath = devTool.getWidget("fireImagePath").getString("text");
			 wSoundPath = devTool.getWidget("wSoundPath").getString("text");
			 bulletType = devTool.getWidget("bTYPE").getString("text");
			 burstNum = Integer.parseInt(devTool.getWidget("burstNum").getString("text"));
			 fireRate = Float.parseFloat(devTool.getWidget("fireRate").getString("text"));
			 burstRate = Float.parseFloat(devTool.getWidget("burstRate").getString("text"));
			 turnRate = Float.parseFloat(devTool.getWidget("turnRate").getString("text"));
			 accuracyModifier = Float.parseFloat(devTool.getWidget("accuracyModifier").getString("text"));
			 xOffset = Float.parseFloat(devTool.getWidget("xOffset").getString("text"));
			 yOffset = Float.parseFloat(devTool.getWidget("yOffset").getString("text"));
		 // The offsets are passed to the constructor and also stored again as offsetpos below; the
		 // value read as turnRate is stored in the weapon's turnSpeed field.
		 entToSave.setWeapon(new Weapon(bulletType, xOffset, yOffset, entToSave));
		 entToSave.getWeapon().imagePath = wImagePath;
		 entToSave.getWeapon().fireImagePath = fireImagePath;
		 entToSave.getWeapon().fireSoundPath = wSoundPath;
		 entToSave.getWeapon().burstNum = burstNum;
		 entToSave.getWeapon().fireRate = fireRate;
		 entToSave.getWeapon().burstRate = burstRate;
		 entToSave.getWeapon().turnSpeed = turnRate;
		 entToSave.getWeapon().accuracyModifier = accuracyModifier;
		 entToSave.getWeapon().offsetpos = new Vector2f(xOffset,yOffset);
		 }
		 if(hasAI == true){
			 aiTYPE = devTool.getWidget("aiTYPE").getString("text");
			 team = Integer.parseInt(devTool.getWidget("team").getString("text"));
			 alliance = Integer.parseInt(devTool.getWidget("alliance").getString("text"));
			 level = Integer.parseInt(devTool.getWidget("level").getString("text"));
			 maxSpeed = Float.parseFloat(devTool.getWidget("maxSpeed").getString("text"));
			 targetingRange = Float.parseFloat(devTool.getWidget("targetingRange").getString("text"));
			 predictionSteps = Float.parseFloat(devTool.getWidget("predictionSteps").getString("text"));
			 formFactor = Float.parseFloat(devTool.getWidget("formFactor").getString("text"));
			 repelFactor = Float.parseFloat(devTool.getWidget("repelFactor").getString("text"));
		 // The AI is built from its type, team and alliance, and the remaining tuning values are
		 // then assigned field by field.
		 entToSave.aiSystem = new AI(aiTYPE, team, alliance, entToSave);
		 entToSave.aiSystem.level = level;
		 entToSave.aiSystem.maxSpeed = maxSpeed;
		 entToSave.aiSystem.targetingRange = targetingRange;
		 entToSave.aiSystem.predictionSteps = predictionSteps;
		 entToSave.aiSystem.formfactor = formFactor;
		 entToSave.aiSystem.repelfactor = repelFactor;
		 }
		 if(explodes == true){
			 explosionTYPE = devTool.getWidget("explosionTYPE").getString("text");
			 explosionPSystemPath = devTool.getWidget("epSystemPath").getString("text");
			 explosionSoundPath = devTool.getWidget("eSoundPath").getString("text");
		 // The particle and sound paths go to the constructor and are then assigned again to
		 // pSystemPath and soundPath.
		 entToSave.explosion = new Explosive(explosionTYPE, explosionPSystemPath, explosionSoundPath,entToSave);
		 entToSave.explosion.pSystemPath = explosionPSystemPath;
		 entToSave.explosion.soundPath = explosionSoundPath;	 
		 }
		 if(hasFactory == true){
			 factoryTYPE = devTool.getWidget("factoryTYPE").getString("text");
			 ArrayList<String> buildableEnts = new ArrayList<String>();
			 String buildableEntList = devTool.getWidget("buildableEnts").getString("text");
			 String next = "";
			 int index = 0;
			 // Text without a comma is stored as one entry. Otherwise each entry gathers the
			 // characters up to its comma; the comma appended to the text ends the last entry.
			 if(buildableEntList.contains(","))
			 while(index < buildableEntList.length()){
				 // Example: for "a,b" the inner loop reads the padded text "a,b," and gathers "a,"
				 // then "b,", giving the entries a and b. For "a," it gathers only "a,", after
				 // which index equals the length and the outer loop ends.
				 while(!next.contains(",")){
					 next += (buildableEntList+",").charAt(index);
					 index++;
				 }
				 next = next.replace(",", "");
				 buildableEnts.add(next);
				 next = "";
			 }
			 else buildableEnts.add(buildableEntList);
		     
			 buildRate = Float.parseFloat(devTool.getWidget("buildRate").getString("text"));
	     // The parsed list is assigned as pathsToBuildableEnts, and the rate read from buildRate
	     // is stored as buildSpeed.
	     entToSave.setFactory(new Factory(factoryTYPE,entToSave));
		 entToSave.getFactory().pathsToBuildableEnts = buildableEnts;
		 entToSave.getFactory().buildSpeed = buildRate;
		 }
		 if(isBullet == true){
			 bulletName = devTool.getWidget("bulletName").getString("text");
			 bulletDamage = Float.parseFloat(devTool.getWidget("bulletDamage").getString("text"));
			 muzzleVelocity = Float.parseFloat(devTool.getWidget("muzzleVelocity").getString("text"));
			 bulletLife = Float.parseFloat(devTool.getWidget("bulletLife").getString("text"));
			 String color = devTool.getWidget("bulletColor").getString("text");
			 // A value of -1 marks a channel not yet filled, so each parsed entry goes to the
			 // first channel still at -1. For example, "255,128,0,255" gives r 255, g 128, b 0 and
			 // a 255. Entries past the fourth are ignored, and with fewer than four entries the
			 // missing channels stay at -1.
			 r = -1;
			 g = -1;
			 b = -1;
			 a = -1;
			 String next = "";
			 int index = 0;
			 // Text without a comma gives a colour with all four channels at 0. Entries are split
			 // as in the buildable list.
			 if(color.contains(","))
			 while(index < color.length()){
				 while(!next.contains(",")){
					 next += (color+",").charAt(index);
					 index++;
				 }
				 next = next.replace(",","");
				 if(r==-1) r = Integer.parseInt(next);
				 else if(g == -1) g = Integer.parseInt(next);
				 else if(b == -1) b = Integer.parseInt(next);
				 else if(a == -1) a = Integer.parseInt(next);
				 next = "";
			 }
			 else{
				 r = 0;
				 g = 0;
				 b = 0;
				 a = 0;
			 }
		     // Uses the four integer channels parsed above.
		     bulletColor = new Color(r,g,b,a);
			 bulletLength = Float.parseFloat(devTool.getWidget("bulletLength").getString("text"));
			 bulletWidth = Float.parseFloat(devTool.getWidget("bulletWidth").getString("text"));
			 
			 // The bullet is created empty and then filled in; the text from bulletName becomes
			 // its TYPE.
			 entToSave.setBullet(new Bullet());
			 entToSave.getBullet().TYPE = bulletName;
			 entToSave.getBullet().bulletColor = bulletColor;
			 entToSave.getBullet().bulletLength = bulletLength;
			 entToSave.getBullet().bulletwidth = bulletWidth;
			 entToSave.getBullet().damage = bulletDamage;
			 entToSave.getBullet().muzzleVelocity = muzzleVelocity;
			 entToSave.getBullet().life = bulletLife;
		
		 }
		
		 entToSave.TYPE = TYPE;
		 String next = "";
		 entToSave.imagePaths = new ArrayList<String>();
		 int index = 0;
		 // The image path field is split on commas in the same way as the buildable list, so a
		 // single path without commas becomes the only entry.
		 if(imgPath.contains(","))
		 while(index < imgPath.length()){
			 while(!next.contains(",")){
				 next += (imgPath+",").charAt(index);
				 index++;
			 }
			 next = next.replace(",", "");
			 entToSave.imagePaths.add(next);
			 next = "";
		 }
		 else entToSave.imagePaths.add(imgPath);
		 
		 // The checkbox states are copied onto the Ent only after its parts have been attached.
		 entToSave.isRenderable = isRenderable;
		 entToSave.scalable = scalable;
		 entToSave.movable = movable;
		 entToSave.hasArmor = hasArmor;
		 entToSave.hasFactory = hasFactory;
		 entToSave.explodes = explodes;
		 entToSave.immoble = immoble;
		 entToSave.isBullet = isBullet;
		
		 // The Ent is written to the path typed into xmlPath; its format is decided by EntIO.
		 entIO.saveEnt(entToSave, XML);
	
	}
	/**
	 * Draws the page and then the chooser, if one exists, so the chooser is drawn last. The
	 * chooser check sits outside the page's null check.
	 */
	public void render(Graphics g) {
		if(devTool!= null)
			devTool.render();
			if (fileChooser != null) {
		 fileChooser.render();
			}
	}

	/**
	 * Pairs with the disable in leave, so the page is re-enabled each time the game returns to
	 * this state.
	 */
	@Override
	public void enter(GameContainer arg0, StateBasedGame arg1)
			throws SlickException {
		if(devTool != null)
			devTool.enable();
	}

	/**
	 * The state-based game looks up this state by this id, so it must differ from the ids of the
	 * other states.
	 */
	@Override
	public int getID() {
		return 2;
	}

	/**
	 * This is the init Slick calls; it forwards to init(GameContainer).
	 */
	@Override
	public void init(GameContainer container, StateBasedGame stateGame)
			throws SlickException {
		this.init(container);
	}

	/**
	 * Disables the page while another state is current.
	 */
	@Override
	public void leave(GameContainer arg0, StateBasedGame arg1)
			throws SlickException {
		devTool.disable();
		
	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g)
			throws SlickException {
		this.render(g);
	}

	/**
	 * Runs every frame and sets each tab's enabled flag to match its checkbox, so a tab is enabled
	 * exactly while its checkbox is selected. The imagePath field is both enabled and visible only
	 * while isRenderable is selected. These are the same checkboxes saveEnt uses to decide which
	 * sections to read.
	 */
	@Override
	public void update(GameContainer container, StateBasedGame arg1, int delta)
			throws SlickException {
		boolean isRenderable, scalable, movable, hasArmor, hasWeapon, hasAI, hasFactory, explodes, immoble, isBullet;
		
		 isRenderable = devTool.getWidget("isRenderable").getBoolean("selected");
		 scalable = devTool.getWidget("scalable").getBoolean("selected");
		 movable = devTool.getWidget("movable").getBoolean("selected");
		 hasArmor = devTool.getWidget("hasArmor").getBoolean("selected");
		 hasWeapon = devTool.getWidget("hasWeapon").getBoolean("selected");
		 hasAI = devTool.getWidget("hasAI").getBoolean("selected");
		 hasFactory = devTool.getWidget("hasFactory").getBoolean("selected");
		 explodes = devTool.getWidget("explodes").getBoolean("selected");
		 immoble = devTool.getWidget("immoble").getBoolean("selected");
		 isBullet = devTool.getWidget("isBullet").getBoolean("selected");
		 
		 if(isBullet == true){
			 devTool.getWidget("BulletTab").setBoolean("enabled",true);
		 } else devTool.getWidget("BulletTab").setBoolean("enabled",false);
		 if(movable == true)
		 devTool.getWidget("MoveTab").setBoolean("enabled",true);
		 else devTool.getWidget("MoveTab").setBoolean("enabled",false);
		 if(hasArmor == true)
			 devTool.getWidget("ArmorTab").setBoolean("enabled",true);
			 else devTool.getWidget("ArmorTab").setBoolean("enabled",false);
		 if(hasAI == true)
			 devTool.getWidget("AITab").setBoolean("enabled",true);
			 else devTool.getWidget("AITab").setBoolean("enabled",false);
		 if(hasFactory == true)
			 devTool.getWidget("FactoryTab").setBoolean("enabled",true);
			 else devTool.getWidget("FactoryTab").setBoolean("enabled",false);
		 if(hasWeapon == true)
			 devTool.getWidget("WeaponTab").setBoolean("enabled",true);
			 else devTool.getWidget("WeaponTab").setBoolean("enabled",false);
		 if(explodes == true)
			 devTool.getWidget("ExplosionTab").setBoolean("enabled",true);
			 else devTool.getWidget("ExplosionTab").setBoolean("enabled",false);
		 if(isRenderable == true){
			 
			 devTool.getWidget("imagePath").setBoolean("enabled", true);
			 devTool.getWidget("imagePath").setBoolean("visible", true);
			 
		 }else{
			 devTool.getWidget("imagePath").setBoolean("enabled", false);
			 devTool.getWidget("imagePath").setBoolean("visible", false);
		 }
	     
	
		 
			 }
		 
	
	/**
	 * This and the other controller, key and mouse callbacks below do nothing.
	 */
	@Override
	public void controllerButtonPressed(int arg0, int arg1) {
	}

	@Override
	public void controllerButtonReleased(int arg0, int arg1) {
	
	}

	@Override
	public void controllerDownPressed(int arg0) {
	
		
	}

	@Override
	public void controllerDownReleased(int arg0) {
	
		
	}

	@Override
	public void controllerLeftPressed(int arg0) {
	
		
	}

	@Override
	public void controllerLeftReleased(int arg0) {
	
		
	}

	@Override
	public void controllerRightPressed(int arg0) {
	
		
	}

	@Override
	public void controllerRightReleased(int arg0) {
	
		
	}

	@Override
	public void controllerUpPressed(int arg0) {
	
		
	}

	@Override
	public void controllerUpReleased(int arg0) {
	
		
	}

	@Override
	public void inputEnded() {
		
		
	}

	@Override
	public void inputStarted() {
	}

	/**
	 * Returns true, so input events keep being delivered to this state's callbacks, all of which
	 * are empty.
	 */
	@Override
	public boolean isAcceptingInput() {
		return true;
	}

	@Override
	public void keyPressed(int arg0, char arg1) {
	
		
	}

	@Override
	public void keyReleased(int arg0, char arg1) {
	
		
	}

	@Override
	public void mouseClicked(int arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void mouseMoved(int arg0, int arg1, int arg2, int arg3) {

		
	}

	@Override
	public void mouseDragged(int arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void mousePressed(int arg0, int arg1, int arg2) {
	
		
	}

	@Override
	public void mouseReleased(int arg0, int arg1, int arg2) {
	
		
	}

	@Override
	public void mouseWheelMoved(int arg0) {
	
		
	}

	@Override
	public void setInput(Input arg0) {
	
		
	}

}
