/*
 * Glues a Thingle build-order page to the game. init(GameContainer) sets up Thingle, loads the
 * page with this object as its handler, looks up the unit buttons by name and creates the uranium
 * bar. Each act tick refreshes the bar from the player economy and shows or hides the unit buttons
 * depending on whether factories are selected, then updates the page. render draws the page and
 * the bar. activateBuildTool and generateUnitsAtSelectedFactories pass straight through to Game's
 * static methods, and the selection and tool renderers draw from Game's static state.
 */
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Circle;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.thingle.LegacyMethodInvoker;
import org.newdawn.slick.thingle.Page;
import org.newdawn.slick.thingle.Thingle;
import org.newdawn.slick.thingle.Widget;
import org.newdawn.slick.thingle.internal.Skinlet;
import org.newdawn.slick.thingle.internal.slick.SlickThinletFactory;
import org.newdawn.slick.thingle.spi.ThingleException;

//the GUI manager essentially manages any and all Thinlet GUIs and calls any code necessary to glue together the GUI and the game

public class GUIManager implements system {
	 
	/**
	 * The page is loaded in init; the widget fields below are looked up from it by name.
	 */
	private Page buildOrders;
	private Skinlet thinlet;
	private Widget tankbutton;
	private Widget buildMenu;
	private Widget scoutbutton;
	private BarDisplay uraniumBar; //the bar showing how much Uranium is being stored
	private Widget GIbutton;
	
	public void init(GameContainer container){
		 Thingle.init(new SlickThinletFactory(container));
				Thingle.setMethodInvoker(new LegacyMethodInvoker());

				try {
					// The page file is found under EntIO.otherprefix, and this object is passed as
					// the page's handler.
					buildOrders = new Page(EntIO.otherprefix + "buildorders.xml",this);
					tankbutton = buildOrders.getWidget("LIGHT_TANK");
					scoutbutton = buildOrders.getWidget("SCOUT");
					buildMenu = buildOrders.getWidget("Build Orders");
					GIbutton = buildOrders.getWidget("GI");
					
				// The bar reads the player economy's storage and money, so the economy must exist
				// before init runs.
				uraniumBar = new BarDisplay("Uranium",Game.playerEconomy.getMoneyStorage(),Game.playerEconomy.getMoney(),200,20,0,100,25);
					
					
				} catch (ThingleException e) {
					//error loading gui
					e.printStackTrace();
				}

				
		buildOrders.setDrawDesktop(false);
		buildOrders.enable();
		
	
	}
	
	@Override
	public void act(int delta) {
		uraniumBar.act(delta);
		uraniumBar.setValue(Game.playerEconomy.getMoney());
		
		
		
		
	// The three unit buttons are hidden and disabled together when no factory is selected. They
	// are shown again only if all three are currently hidden, so their setters are not called
	// again on every tick while a factory stays selected.
	if(Game.factoriesSelected() == false){
		tankbutton.setBoolean("visible", false);
		tankbutton.setBoolean("enabled", false);
		scoutbutton.setBoolean("visible", false);
		scoutbutton.setBoolean("enabled", false);
		GIbutton.setBoolean("visible", false);
		GIbutton.setBoolean("enabled", false);
	}else if(Game.factoriesSelected() == true && tankbutton.getBoolean("visible") == false && 
			scoutbutton.getBoolean("visible") == false && GIbutton.getBoolean("visible")==false){
		tankbutton.setBoolean("visible", true);
		tankbutton.setBoolean("enabled", true);
		scoutbutton.setBoolean("visible", true);
		scoutbutton.setBoolean("enabled", true);
		GIbutton.setBoolean("visible", true);
		GIbutton.setBoolean("enabled", true);
	}
		
		buildOrders.update(delta);
	}

	@Override
	public void render(Graphics g) {
		// The bar is drawn after the page, so it sits on top of it.
		if(buildOrders != null)
		buildOrders.render();
		uraniumBar.render(g);
	}

	/**
	 * The skinlet is kept in thinlet even if loading the "metropolitan" skin from "bin" threw an
	 * exception.
	 */
	public void init(Skinlet skinlet){
		try {
			skinlet.loadSkin("bin", "metropolitan");
		} catch (ThingleException e) {
			e.printStackTrace();
		}
		thinlet = skinlet;
	}
	/**
	 * Only the page is replaced; the button fields still point to widgets from the page loaded by
	 * init(GameContainer).
	 */
	public void init(Page page) {
		buildOrders = page;
	}
	
	public void activateBuildTool(String tool){
		Game.activateBuildTool(tool);
	}
	
	public void enable(){
		if(buildOrders != null)
		buildOrders.enable();
	}
	
	public void disable(){
		buildOrders.disable();
	}
	
	public void renderSelection(Graphics g){ //renders selected units with a green tinge
		// While a drag selection is active, its rectangle gets a faint blue fill and a darker
		// outline. Each selected entity with an image then gets a green outline the size of that
		// image, centred on its position.
		if(Game.selectionRectActive){
			g.setColor(new Color(10,10,150,10));
			g.fill(Game.selectionRect);
			g.setColor(new Color(50,50,100,100));
			g.draw(Game.selectionRect);
		}
		
		for(Ent e : Game.selectedEnts){
			g.setColor(new Color(100,255,100,100));
		if(e.img != null)
		g.draw(new Rectangle(e.getMoveSystem().pos.x - e.img.getWidth()/2, e.getMoveSystem().pos.y - e.img.getHeight()/2, e.img.getWidth(),e.img.getHeight()));
		}
	}

	public void renderTool(Graphics g) { //if a building tool is selected, render that building tool (follows the mouse)
		if(Game.factoryToolActive){
			Image img = Game.factory.getScaledCopy(1);
	            	Rectangle factoryHitbox = new Rectangle(Game.MOUSEX-img.getWidth()/2, Game.MOUSEY-img.getHeight()/2,img.getWidth(),img.getHeight());
	            	// The preview is green only when its hitbox hits nothing and the mouse is
	            	// strictly inside the map's pixel bounds; otherwise it is red. The outline
	            	// below uses the same colour.
	            	if(Game.RectCollides(factoryHitbox) == false && Game.MOUSEX > 0 && Game.MOUSEY > 0 && Game.MOUSEX < Game.currentMap.getWidth() * Game.currentMap.getTileWidth() && Game.MOUSEY < Game.currentMap.getHeight() * Game.currentMap.getTileHeight()){
	            		img.draw(Game.MOUSEX-img.getWidth()/2, Game.MOUSEY-img.getHeight()/2,Color.green);
	            		g.setColor(Color.green); //the hitbox outline uses the same color as the tinted image
	            	}else{
	            		img.draw(Game.MOUSEX-img.getWidth()/2, Game.MOUSEY-img.getHeight()/2,Color.red);
	            		g.setColor(Color.red);	
	            	}
	            	g.draw(factoryHitbox);
	            	
		}
		if(Game.sentryToolActive){
			Image img = null;
			try {
				// The sentry image is loaded from file on every call while this tool is active,
				// whereas the factory preview copies Game.factory.
				img = new Image("sentryGun.png");
			} catch (SlickException e) {
				e.printStackTrace();
			}
			Rectangle factoryHitbox = new Rectangle(Game.MOUSEX-img.getWidth()/2, Game.MOUSEY-img.getHeight()/2,img.getWidth(),img.getHeight());
            	if(Game.RectCollides(factoryHitbox) == false && Game.MOUSEX > 0 && Game.MOUSEY > 0 && Game.MOUSEX < Game.currentMap.getWidth() * Game.currentMap.getTileWidth() && Game.MOUSEY < Game.currentMap.getHeight() * Game.currentMap.getTileHeight()){
            		img.draw(Game.MOUSEX-img.getWidth()/2, Game.MOUSEY-img.getHeight()/2,Color.green);
            		g.setColor(Color.green);
            	}else{
            		img.draw(Game.MOUSEX-img.getWidth()/2, Game.MOUSEY-img.getHeight()/2,Color.red);
            		g.setColor(Color.red);	
            	}
            	g.draw(factoryHitbox);
            	g.setColor(new Color(255,255,255,50));
            	// A faint white circle of radius 1000 is drawn around the cursor.
            	g.draw(new Circle(Game.MOUSEX,Game.MOUSEY,1000));
	}

	
}
	
	/**
	 * The unit type string is passed unchanged to Game.generateUnitsAtSelectedFactories.
	 */
	public void generateUnitsAtSelectedFactories(String unitType){
		Game.generateUnitsAtSelectedFactories(unitType);
	}
}
