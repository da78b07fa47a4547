/*
 * Runs one playable strategy level as a Slick game state. update first loads the deferred
 * LoadingList one resource per frame, then runs a one-time setup block that builds the map, the
 * starting units and the GUI, and after that simulates each frame: input, friction, path-cost
 * decay, entity actions and queued list changes. render follows the same phases: a progress bar
 * while resources remain, a pulsing bar while setup is pending, then the world under the camera
 * transform and the GUI in screen space. Almost all state is static and shared with other classes,
 * which request entity changes through addEnt and removeEnt so that Ents changes only after every
 * entity has acted. Input callbacks set flags and a world-space mouse position that update and the
 * click handlers consume.
 */
import java.io.IOException;
import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.fills.GradientFill;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.loading.DeferredResource;
import org.newdawn.slick.loading.LoadingList;
import org.newdawn.slick.state.GameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;
import org.newdawn.slick.tiled.TiledMap;

public class Game implements GameState{


	/**
	 * Null until the setup block in update loads level1.tmx; render draws its layers 0 to 2.
	 */
	public static TiledMap currentMap;
	/**
	 * Built from currentMap during setup; supplies costMap, collisionmap, the monster and the win
	 * and lose conditions used below.
	 */
	public static RTSMap theMap;
	public static Fog fogOfWar = new Fog(); 
	
	static  String[] arguments = new String[] { "4500", "4500" };
	/**
	 * The camera's move-system position is the world point drawn at screen centre, and its scale
	 * is the zoom; it is also put in Ents, so it moves when Ents act.
	 */
	public static Ent Camera = new Ent("CAMERA", arguments);
	
	public static Economy playerEconomy = new Economy(10000,10000);
	public static GUIManager GUI = new GUIManager();
	
	public static Ent scout;
	
	public static MusicManager music = new MusicManager();
	
	/**
	 * Copied once when the class initialises, so later changes to the RTSDemo values are not seen
	 * here.
	 */
	static float screenX=RTSDemo.screenX; static float screenY=RTSDemo.screenY;

	   /**
	    * Taken from the LoadingList in one update and loaded in the next, so render can show its
	    * description in between.
	    */
	   public static DeferredResource nextResource;
		
		/**
		 * If setup throws a SlickException this stays true and the whole block runs again on the
		 * next update.
		 */
		public static boolean initializes=true; //used for the loading screen, will change to false once loading is done
		public static float percentLoaded=0;
		
		/**
		 * won and lost are set by checkGameStatus and also block the P key from unpausing.
		 */
		public static boolean won = false;
		public static boolean lost = false;
		
		/**
		 * Set by Escape and consumed by changeState at the start of the next update.
		 */
		static boolean transitionToStart = false; 
		
		/**
		 * Drawn in list order, so later entries appear on top; factories are inserted at index 0
		 * and so are drawn first.
		 */
		public static ArrayList<Ent> Ents; 
		public static ArrayList<Ent> selectedEnts;
		
		public static ArrayList<Decal> decals = new ArrayList<Decal>();
		
		/**
		 * Held from keyPressed to keyReleased; checkKeys adds a camera force on every update while
		 * a flag is set.
		 */
		private boolean upPressed;
		private boolean downPressed;
		private boolean leftPressed;
		private boolean rightPressed;

		private boolean spacePressed;
		
		 /**
		  * World coordinates of the mouse, recomputed by resetMouse.
		  */
		 static float MOUSEX;
		 static float MOUSEY;
		
		public Input INPUTDEVICE;
	
		/**
		 * Set by a multi-click and cleared at the end of checkKeys on each update; while set,
		 * releasing the left button does not replace the selection.
		 */
		public static boolean doubleclick = false;

		private boolean debugUpPressed;
		private boolean debugDownPressed;
		private boolean debugLeftPressed;
		private boolean debugRightPressed;
		
		static public Image lightTank;
		static public Image lightTankGun;
		static public Image lightTankGunShoot;
		
		static public Image factory;
		
		public static Ent debugFactory;
		/**
		 * In world coordinates: it starts as a 1x1 box at the press point and grows by mouse
		 * movement divided by the zoom.
		 */
		public static Rectangle selectionRect;
		public static boolean selectionRectActive;
		
		/**
		 * Removal and addition queues, applied after all ents have acted in update.
		 */
		public static ArrayList<Ent> entsforRemoval = new ArrayList<Ent>();
		public static ArrayList<Ent> entsforAddition = new ArrayList<Ent>();
		public static boolean factoryToolActive=false;
		
		
		public static BuildingConstructor constructionManager = new BuildingConstructor();
		
		/**
		 * Incremented by update and by the pulsing loading render; drives the pulse animation and
		 * delays checkGameStatus.
		 */
		private long count; 
		
		public static EntIO entIO = new EntIO();
		
		/**
		 * mousePos is the world point that wheel zoom pans toward; panForce is the force last
		 * computed for that pan.
		 */
		public static Vector2f mousePos = new Vector2f(0,0);
		public static Vector2f panForce = new Vector2f(0,0);
		public static int mouseWheel;
		public static boolean sentryToolActive;
		
		public static boolean paused;
		
		/**
		 * Holds TextNotification systems; putMonsterOnTop keeps it last in Ents so notifications
		 * draw over everything else.
		 */
		static public Ent textEnt = new Ent();
		
	/**
	 * Turns the GUI on, turns off the dev tool if one exists, and loops track 0.
	 */
	public void enter(GameContainer container, StateBasedGame game)
			throws SlickException {
		
		if(GUI!=null)
			GUI.enable();
		
		if(RTSDemo.devtool.devTool!=null)
		RTSDemo.devtool.devTool.disable();
		
		MusicManager.loopTrack(0);
		
		
	}

	/**
	 * StateBasedGame uses this ID to identify the state.
	 */
	public int getID() {

		return 1;

	}


	/**
	 * Only prepares the notification list; the heavy setup runs in update so the loading screen
	 * can draw while it waits.
	 */
	public void init(GameContainer container, StateBasedGame game)
			throws SlickException {
		textEnt.systems = new ArrayList<>();
		
	

	}
	public void leave(GameContainer container, StateBasedGame game)
	throws SlickException {
			
		GUI.disable(); 
		
		MusicManager.stopMusic();
	}

	/**
	 * Draws the deferred-loading bar, the pulsing setup bar, or the level, depending on the phase
	 * update has reached.
	 */
	public void render(GameContainer container, StateBasedGame game, Graphics g)

	throws SlickException {

			
			if(LoadingList.get().getRemainingResources()>0){
				int total=LoadingList.get().getTotalResources();
				// For example, with 40 resources total and 10 remaining, loaded is 30.
				int loaded=LoadingList.get().getTotalResources()-LoadingList.get().getRemainingResources();
				if( nextResource!= null) {
					// The text grey brightens by 5 per loaded resource, e.g. 30 loaded gives
					// 150,150,150.
					g.setColor(new Color(5*loaded,5*loaded,5*loaded,200));
					g.drawString("Loading: "+nextResource.getDescription(), screenX/2-30, screenY/2-100);
				}
				g.setAntiAlias(true);
				// Red falls as 255/(loaded+1) while green rises by 5 per resource; with 4 loaded
				// the colour is 51,20,4.
				g.setColor(new Color(255/(loaded+1),5*loaded,loaded,200));
				// The bar grows by 3 pixels per loaded resource inside an outline 3 pixels per
				// total resource, e.g. 120 pixels wide for 40 resources.
				g.fill(new Rectangle(screenX/2-500,screenY/2,loaded*3,20));
				g.setColor(new Color(255,255,255,255));
				g.draw(new Rectangle(screenX/2-500,screenY/2,total*3,20));
				g.setColor(Color.white); g.drawString("LOADING",screenX/2-500,screenY/2-20);
			}else{
				
				if(!initializes){
					 // Reorders Ents before they are drawn.
					 putMonsterOnTop();
					// Everything drawn from here until setScreenRelativeToWorld uses world
					// coordinates.
					this.setScreenRelativeToCamera(g);
					currentMap.render(0, 0, 0, 0,currentMap.getWidth(), currentMap.getHeight(), 0, false); //maybe set to true for speed
					currentMap.render(0, 0, 0, 0,currentMap.getWidth(), currentMap.getHeight(), 1, false); //maybe set to true for speed
					currentMap.render(0, 0, 0, 0,currentMap.getWidth(), currentMap.getHeight(), 2, false); //maybe set to true for speed

				
					// Decals are drawn before ents, so units appear on top of them.
					for(Decal d : decals){
						
						d.render(g);
					}
				
					
					for(Ent e : Ents){
						e.render(g);
				
					
					}
				
					
					constructionManager.render(g);
				
				
				GUI.renderSelection(g);
				GUI.renderTool(g);		
				
				PSystems.render(g);
				
				
				
				theMap.render(g);
				
				// Fog is drawn after units, particles and the map overlay, so it covers them.
				fogOfWar.render(game, g);
				
				

				// Undoes the camera transform so the GUI and the pause overlay below use screen
				// pixels.
				this.setScreenRelativeToWorld(g);
				
			
				GUI.render(g);

				
				
				
				
				if(paused){
					
					// The dim overlay fades from alpha 100 at the top of the screen to 255 at the
					// bottom.
					g.fill(new Rectangle(0,0,screenX,screenY),new GradientFill(new Vector2f(screenX/2,0), new Color(0,0,0,100),new Vector2f(screenX/2,screenY), new Color(0,0,0,255), false));
					
					g.setColor(new Color(100,100,100,100));
					g.fill(new Rectangle(screenX/2-10,screenY/2-5,80,25));
					g.setColor(new Color(255,255,10,100));
					g.draw(new Rectangle(screenX/2-10,screenY/2-5,80,25));
					
					
					// Only one message is drawn: win or loss if set, otherwise PAUSED.
					if(won) g.drawString("YOU WIN!", screenX/2, screenY/2);
					if(lost) g.drawString("YOU LOST!", screenX/2, screenY/2);
					
					if( !(won) && !(lost)  ) {g.drawString("PAUSED", screenX/2, screenY/2);}
					
				}
				}
				
			else{
				// Shown while setup has not yet finished; count is advanced here as well as in
				// update.
				count++;
				g.setAntiAlias(true);
				g.setColor(new Color(.1f,.2f,.1f,(float)(100*Math.abs(Math.sin(count * 0.001)))));
				// The bar width follows sin(count*0.001)*200+50, so it swings between -150 and
				// 250; near count 1571 it reaches 250.
				g.fill(new Rectangle(screenX/2-20,screenY/2+30,(float)Math.sin(count * 0.001)*200+50,20));
				g.setColor(Color.white);
				g.draw(new Rectangle(screenX/2-20,screenY/2+30,(float)Math.sin(count * 0.001)*200+50,20));
				// The percentage uses |sin(count)|, e.g. count 2 gives 90, so it changes from
				// frame to frame and does not follow setup progress.
				g.setColor(Color.white); g.drawString("Loading... "+(int)(100*Math.abs(Math.sin(count)))+"%",screenX/2-25,screenY/2);
			}
					
		}
		
	}
	/**
	 * Translates to screen centre, then by the camera position times zoom, then scales, so a world
	 * point p lands at centre+(p-camera)*zoom. With a 1000x800 screen, the camera at (4500,4500)
	 * and zoom 0.5, world (4600,4500) lands at (550,400).
	 */
	public void setScreenRelativeToCamera(Graphics g){
		
		float zoom=Game.Camera.getScalableSystem().getScale();
		
		g.translate(screenX/2,screenY/2);
		
		 
			
			g.translate(-Game.Camera.getMoveSystem().getPos().getX()*zoom,-Game.Camera.getMoveSystem().getPos().getY()*zoom);
			
			g.scale(zoom,zoom);
	 }
	/**
	 * Applies the inverse steps in reverse order; it must follow one setScreenRelativeToCamera
	 * call in the same frame, or later drawing is offset.
	 */
	public void setScreenRelativeToWorld(Graphics g){
		
		float zoom=Game.Camera.getScalableSystem().getScale();
		g.scale(1f/zoom, 1f/zoom);
		
		g.translate(Game.Camera.getMoveSystem().pos.getX()*zoom,Game.Camera.getMoveSystem().pos.getY()*zoom);
	
		
			g.translate(-screenX/2,-screenY/2);

	}

	/**
	 * Loads deferred resources one per frame, then runs setup once, then runs the per-frame
	 * simulation.
	 */
	public void update(GameContainer container, StateBasedGame sb, int delta)

	throws SlickException {
		
		if( Game.nextResource != null){
			try {
				// A failed load prints FAIL and loading continues; nextResource is cleared either
				// way so the same resource is not retried.
				Game.nextResource.load();
	
			} catch (IOException e) {
				
				System.out.println("FAIL");
				
			}
			Game.nextResource=null;
		}
		
		
		// Nothing below runs until the LoadingList is empty.
		if(LoadingList.get().getRemainingResources()>0)
			Game.nextResource= LoadingList.get().getNext();
		else{
		
		if(initializes){
			
		
			try {
				percentLoaded=0;
				PSystems.init();
				percentLoaded=100;
				SoundManager.init();
				percentLoaded=10000;
				currentMap = new TiledMap("level1.tmx", "/res");
				percentLoaded=300;
				theMap = new RTSMap(Game.currentMap);
				percentLoaded=500;
				scout = entIO.loadEnt("scout.xml");
				percentLoaded=600;
				// Ents is created here, with the camera and the scout as its first entries.
				Game.Ents = new ArrayList<Ent>();
				Game.Ents.add(Game.Camera);
				Game.Ents.add(scout);
				theMap.init();
				INPUTDEVICE=container.getInput();
				selectedEnts = new ArrayList<Ent>();
				percentLoaded=900;
				GUI.init(container);
				factory = new Image(EntIO.otherprefix+"factory.png");
				percentLoaded=1000;
			
				// initializes is cleared only after every step succeeds, and textEnt is added last
				// so it begins at the end of Ents.
				initializes=false;
				Ents.add(textEnt);
			} catch (SlickException e) {
			
				e.printStackTrace();
			}
		}else{
			
			
			
			
			
			// The state change is checked before the simulation, so Escape leaves without running
			// another frame of the level.
			changeState(sb);
			
			
			// The camera may have moved since the last input event, so the world mouse position is
			// refreshed.
			resetMouse();
		checkKeys();
		count++;
		// Status checks begin only once count exceeds 1000*delta; at a delta of 16 that is past
		// 16000.
		if(count>1000*delta){
			checkGameStatus();
		}
		
		// While paused, state change, mouse refresh and key handling still run, but the world does
		// not move.
		if(!paused){
		
			//enable friction on the camera object
			Vector2f Camerafriction = Game.Camera.getMoveSystem().getVelocity().copy(); 
			// Camera friction is -0.15 times its velocity, e.g. a velocity of (10,0) gives a force
			// of (-1.5,0).
			Camerafriction.scale(-.15f);				
			Game.Camera.getMoveSystem().addForce(Camerafriction);			
			
			
			//let the path costs decay over time
			for(int x=0; x<theMap.getWidthInTiles(); x++){ for(int y=0; y<theMap.getHeightInTiles(); y++){ 
				// Each path cost falls by 5 per millisecond and stops at 0, e.g. 80 per frame at a
				// delta of 16.
				theMap.costMap[x][y]=theMap.costMap[x][y]-(5*delta);
				if(theMap.costMap[x][y]<0) theMap.costMap[x][y]=0;
			}}
				
			//and friction on the units
			for(Ent e : Ents){
			
				if(e.hasAI){
					
					Vector2f tankfriction = e.getMoveSystem().getVelocity().copy(); 
						
					// Stopped units brake with -0.8 times their velocity, moving ones with -0.35.
					if(e.aiSystem.isStopped()){
						
						tankfriction.scale(-.8f);
					
					}
					else{
						tankfriction.scale(-.35f);
					}
				
					e.getMoveSystem().addForce(tankfriction);
				
				}
			}	
			
			for(Decal d : decals ){
				d.act(delta);
			}
			
			for(Ent e : Ents){
				
				e.act(delta);
				
				}
			
			// Camera forces from keys and panning are dropped after it has acted, so each one
			// applies for a single frame.
			Game.Camera.getMoveSystem().clearForces();
			
			PSystems.update(delta);
			
			clearTextNotifications();
		
			// Removed ents are also taken out of the selection so orders never reach them.
			for(Ent e : entsforRemoval ){
				
				Ents.remove(e);
				selectedEnts.remove(e);
				
				
			}
			entsforRemoval.clear();
			
			for(Ent e : entsforAddition ){
				
				if( e.TYPE.contains("FACTORY") ){
					// Factories go to the front of Ents so they are drawn under the other units.
					Ents.add(0,e);
				}
				else
				Ents.add(e);
				
				
			}
			entsforAddition.clear();
			
			GUI.act(delta);
			
			
			constructionManager.act(delta);
			
				// Panning toward the zoom target happens only while the last wheel amount was
				// positive, the target is more than 50 units from the camera, and 1/scalar is
				// above 1.2 (scalar below about 0.83).
				if(	(mouseWheel>0	)  		 	&&
						Game.Camera.getMoveSystem().pos.distance(Game.mousePos) > 50    &&
						1/ Game.Camera.getScalableSystem().scalar > 1.2f){
				
				panForce= mousePos.copy();
				
				
				panForce.sub(Game.Camera.getMoveSystem().pos);
				panForce.normalise();
				panForce.scale(Game.Camera.getMoveSystem().pos.distance(Game.mousePos));
				// The force points at mousePos with strength distance*0.005/scalar; at distance
				// 400 and scalar 0.5 that is 4.
				panForce.scale(.005f);
				
				
				panForce.scale(1f/Game.Camera.getScalableSystem().scalar);
				
				// While a pan key is held, the target is moved to the camera position and no pan
				// force is added.
				if(downPressed||upPressed||leftPressed||rightPressed){
					
					mousePos=	Game.Camera.getMoveSystem().getPos();
					panForce=mousePos.copy();
					
					
					panForce.sub(Game.Camera.getMoveSystem().pos);
					panForce.normalise();
					panForce.scale(Game.Camera.getMoveSystem().pos.distance(Game.mousePos));
					panForce.scale(.005f);
					
					
					panForce.scale(1f/Game.Camera.getScalableSystem().scalar);
						
				}else
				
				Game.Camera.getMoveSystem().forces.add(panForce);
				
				
			
				
			 }
			else{
				
				
				
				// When no zoom-pan applies, the stored pan force is zeroed.
				panForce.scale(0f);
				
				
				
			}
			
			
			
			}
		
			
			
		
		}
		
			}
		}
	

	
	
	/**
	 * Sets the target of each AI unit whose aiSystem.team equals team.
	 */
	public static void orderAllTeamUnits(int team, Vector2f order){
		
		for(Ent e : Ents ){
			if(e.hasAI&&e.aiSystem.team==team){
				
				e.aiSystem.setTarget(order);
				
				
			}
			
			
		}
		
		
		
		
	}
	public void controllerButtonPressed(int controller, int button) {
	

	}

	
	public void controllerButtonReleased(int controller, int button) {
	

	}

	
	public void controllerDownPressed(int controller) {
	

		
	}

	
	public void controllerDownReleased(int controller) {
	

	}

	
	public void controllerLeftPressed(int controller) {
	

	}

	
	public void controllerLeftReleased(int controller) {
	

	}

	
	public void controllerRightPressed(int controller) {
	

	}

	
	public void controllerRightReleased(int controller) {
	

	}

	
	public void controllerUpPressed(int controller) {
	

	}

	
	public void controllerUpReleased(int controller) {
	

	}

	public void inputEnded() {
		

		
	}

	public void inputStarted() {
	}

	
	/**
	 * Moves the monster, then textEnt, to the end of Ents so that render draws them last.
	 */
	public void putMonsterOnTop() {
		
		
		
		// Only a monster still in Ents is moved: a dead one must not come back.
		if(Game.Ents.remove(theMap.theMonster))
		Game.Ents.add(theMap.theMonster);
		
		Game.Ents.remove(textEnt);
		Game.Ents.add(textEnt);
		
	}

	public boolean isAcceptingInput() {
		return true;
	}

	/**
	 * Applies camera forces for held keys; dividing by the zoom keeps the on-screen pan speed
	 * steady, e.g. at zoom 0.5 the force is 10.
	 */
	public void checkKeys(){
		
		if (upPressed)
		{
			Game.Camera.getMoveSystem().addForce(new Vector2f(0,-5/Game.Camera.getScalableSystem().getScale()));
		}
		
		if (downPressed)
		{
			Game.Camera.getMoveSystem().addForce(new Vector2f(0,5/Game.Camera.getScalableSystem().getScale()));
		}
		if (leftPressed)
		{
			Game.Camera.getMoveSystem().addForce(new Vector2f(-5/Game.Camera.getScalableSystem().getScale(),0));
		}
		if (rightPressed)
		{
		Game.Camera.getMoveSystem().addForce(new Vector2f(5/Game.Camera.getScalableSystem().getScale(),0));

		}
		
		// While held, the up and down arrow keys act like wheel turns of +50 and -50 on every
		// update.
		if(debugUpPressed){
			
			mouseWheelMoved(50);
			
		}
		if(debugDownPressed){
			mouseWheelMoved(-50);
		}
		
		
		
		
		doubleclick=false;
		
	}
	/**
	 * Besides setting the held flags, WASD gives the camera an immediate push of 2.
	 */
	public void keyPressed(int key, char keychar) {
		

		
		
		// W pressed
		if (key == Input.KEY_W)
		{
			upPressed = true;
			Game.Camera.getMoveSystem().addForce(new Vector2f(0,-2));
		}
		
		// S pressed
		if (key == Input.KEY_S)
		{
			downPressed = true;
			Game.Camera.getMoveSystem().addForce(new Vector2f(0,2));
		}
		// A pressed
		if (key == Input.KEY_A)
		{
			leftPressed = true;
			Game.Camera.getMoveSystem().addForce(new Vector2f(-2,0));
		}
		// D pressed
		if (key == Input.KEY_D)
		{
			rightPressed = true;
			Game.Camera.getMoveSystem().addForce(new Vector2f(2,0));
		}

		if (key == Input.KEY_SPACE)
		{
			spacePressed = true;
		}
		
		//Debugging only! Move to devmode
		
		if(key == Input.KEY_UP) debugUpPressed = true;
		
		if(key == Input.KEY_DOWN) debugDownPressed = true;
		
		//go back to main menu
		if(key == Input.KEY_ESCAPE){
			transitionToStart=true;
		}
		
		// Pausing toggles only while the game is undecided, so the win or loss screen stays
		// paused.
		if(key == Input.KEY_P && !won && !lost){
			paused=!paused;
		}
		
		
	}
	/**
	 * Enters the start state with black fades once per Escape press, clearing the request first.
	 */
	public static void changeState(StateBasedGame sb){
		
		if(transitionToStart){
			transitionToStart = false;
			sb.enterState(RTSDemo.start.getID(), new FadeOutTransition(Color.black), new FadeInTransition(Color.black));
			
		}
		
	}

	/**
	 * Replaces the selection with the team 0 AI units whose hitbox meets selectionRect; one random
	 * select sound plays from the first such unit that has sounds.
	 */
	public void selectUnitsInRectangle(){
		
		boolean hasSpoken = false;
		
		
		selectedEnts.clear();
		for(Ent e : Ents){
		
			// This braceless if controls the whole selectionRect block below it.
			if(e!=null&&e.getMoveSystem()!=null&&e.getMoveSystem().hitbox!=null)
			
			if(selectionRect!=null){	
			
			if(e.hasAI&&e.aiSystem.team==0&&selectionRect.intersects(e.getMoveSystem().hitbox)){
		
				
				if(e.aiSystem.Sounds!=null && e.aiSystem.Sounds.size()>0 && !hasSpoken ){
					
					int random = Utility.generator.nextInt(e.aiSystem.Sounds.size());
				
					SoundManager.playSoundUnModified(e.aiSystem.Sounds.get(random), e.getMoveSystem().pos);
					
					hasSpoken = true;
				}
			
				selectedEnts.add(e);
				
			}
			
			
		
			}
		}
		
		
		
	}
	
	/**
	 * Clears the held flags set by keyPressed.
	 */
	public void keyReleased(int key, char keychar) {
		

	if (key == Input.KEY_W)
		{
			upPressed = false;
		}
		
		// S released
		if (key == Input.KEY_S)
		{
			downPressed = false;
		}
		// A released
		if (key == Input.KEY_A)
		{
			leftPressed = false;
		}
		// D released
		if (key == Input.KEY_D)
		{
			rightPressed = false;
		}

		if (key == Input.KEY_SPACE)
		{
			spacePressed = false;
		}
		
		if(key == Input.KEY_UP) debugUpPressed = false;
		
		if(key == Input.KEY_DOWN) debugDownPressed = false;
		
		if(key == Input.KEY_LEFT) debugLeftPressed = false; 
		
		if(key == Input.KEY_RIGHT) debugRightPressed = false; 
	
	}
	
	/**
	 * With a build tool active, a left click places a building at the mouse if the spot is clear
	 * and inside the map; a multi-click extends the selection.
	 */
	public void mouseClicked(int button, int x, int y, int numclicks){
		
		if( button== Input.MOUSE_LEFT_BUTTON){
			if(factoryToolActive){
				
				// The footprint is the factory image size, centred on the world mouse position.
				Rectangle factoryHitbox = new Rectangle(MOUSEX-factory.getWidth()/2,MOUSEY-factory.getHeight()/2,factory.getWidth(),factory.getHeight());
				// Map bounds are in pixels: tiles times tile size.
				if( !RectCollides(factoryHitbox) && MOUSEX>0&& MOUSEY>0 &&MOUSEX<currentMap.getWidth()*currentMap.getTileWidth()&&MOUSEY<currentMap.getHeight()*currentMap.getTileHeight() ){
					
					constructionManager.construct("mkIGroundFactory.xml", 5000f, MOUSEX, MOUSEY);
					factoryToolActive = false;
					
				}
				
				
				
			}
			if(sentryToolActive){
				
				Image img = null;
				try {
					// The sentry image is loaded on each click only to size its footprint.
					img = new Image("sentryGun.png");
				} catch (SlickException e) {
					e.printStackTrace();
				}
				
				Rectangle imgHitbox = new Rectangle(MOUSEX-img.getWidth( )/2,MOUSEY-img.getHeight()/2,img.getWidth(),img.getHeight());
				if( !RectCollides(imgHitbox) && MOUSEX>0&& MOUSEY>0 &&MOUSEX<currentMap.getWidth()*currentMap.getTileWidth()&&MOUSEY<currentMap.getHeight()*currentMap.getTileHeight() ){
					
					constructionManager.construct("sentryGun.xml", 3000f, MOUSEX, MOUSEY);
					sentryToolActive = false;
					
				}
				
				
				
			}
		}
		
		//right click cancels the build tools
		if( button== Input.MOUSE_RIGHT_BUTTON){
			// A right click cancels whichever build tool is active.
			if(factoryToolActive)factoryToolActive=false;
			if(sentryToolActive)sentryToolActive=false;
		}
		
		
		
		 if( button== Input.MOUSE_LEFT_BUTTON&&numclicks>1){
			
			doubleclick=true;
			 
			 if(selectedEnts.size()>0){
			 
				 for(Ent e : Ents ){		
					
					 // Adds every other ent with the same team and TYPE as the first selected one.
					 if(e.hasAI&&e.aiSystem.team==selectedEnts.get(0).aiSystem.team&& e.TYPE.equals(selectedEnts.get(0).TYPE)&&e!=selectedEnts.get(0))
						
						selectedEnts.add(e);
					
					
				 }
			 }
			
			
		}
		
		
		
	}

	/**
	 * Tests r against the 3x3 tiles around the tile under the mouse, not around r itself, plus the
	 * image boxes of ents and buildings under construction. With the mouse on tile (5,7) it checks
	 * tiles 4 to 6 by 6 to 8, skipping any outside the map.
	 */
	public static boolean RectCollides(Rectangle r) {
		
		ArrayList<Rectangle> collidableRects = new ArrayList<Rectangle>();
		

		float currentTileX = theMap.getTile(new Vector2f(MOUSEX,MOUSEY)).x;
		float currentTileY = theMap.getTile(new Vector2f(MOUSEX,MOUSEY)).y;
		
		for(int index=-1; index<2; index++){
			for(int indey=-1; indey<2; indey++){
		
				
				
				if((currentTileX+index>=0) && ( currentTileY+indey>=0 )  && (currentTileX+index<currentMap.getWidth()) && ( currentTileY+indey<currentMap.getHeight() ) ){
				// A false collisionmap entry marks the tile as blocking here.
				if( ! theMap.collisionmap[(int)currentTileX+index][(int)currentTileY+indey])
				
				{	
					
					collidableRects.add( new Rectangle((currentTileX+index)*currentMap.getTileWidth(),(currentTileY+indey)*currentMap.getTileHeight(),currentMap.getTileWidth(),currentMap.getTileHeight()));
				
				}
				}
			}
		}
		boolean collides = false;
		
		for(Rectangle h : collidableRects){
			
			
			if ( r.intersects(h) ){
				collides = true;
			}
			
		}
		
			
			for(Ent e : Ents){
				
				if(e.movable&&e.isRenderable){
			
				// The box comes from the image size centred on the position, not from the move
				// system's hitbox; a box exactly equal to r is ignored.
				Rectangle hitRect = new Rectangle(e.getMoveSystem().pos.x-e.img.getWidth()/2,e.getMoveSystem().pos.y-e.img.getHeight()/2,e.img.getWidth(),e.img.getHeight());
			
				if((!hitRect.equals(r))&& hitRect.intersects(r)){
					collides=true;}
				}
			
		
				
			
		}
		
			
			for(Ent e : constructionManager.buildingsUnderConstruction){
				
				if(e.movable&&e.isRenderable){
			
				
				Rectangle hitRect = new Rectangle(e.getMoveSystem().pos.x-e.img.getWidth()/2,e.getMoveSystem().pos.y-e.img.getHeight()/2,e.img.getWidth(),e.img.getHeight());
				
				 //TODO: Add a better way of testing equality (right now it's just bounding box)
				 if((!hitRect.equals(r)) && hitRect.intersects(r)){collides=true;}
				}
			
		
				
			
		}
				
		
	
		return collides;
		
		
		
	}
	
	/**
	 * Inverts setScreenRelativeToCamera. With a 1000x800 screen, the mouse at (600,400), the
	 * camera at (4500,4500) and zoom 0.5: x is (600-500+2250)/0.5 = 4700 and y is 4500.
	 */
	public void resetMouse(){
		
//		resetting the mouse to world coordinates and absorbing all the translations Slick makes
		
		 MOUSEX=INPUTDEVICE.getMouseX();
		 MOUSEY=INPUTDEVICE.getMouseY();
		//take out the translation for x, since 0,0 in world is always offset by .x centerScreen
		MOUSEX-=screenX/2;
		MOUSEY-=screenY/2;
		
		MOUSEX+=(Game.Camera.getMoveSystem().pos.x)*Game.Camera.getScalableSystem().getScale();
		MOUSEY+=(Game.Camera.getMoveSystem().pos.y)*Game.Camera.getScalableSystem().getScale();
		
		MOUSEX/=Game.Camera.getScalableSystem().getScale();
		MOUSEY/=Game.Camera.getScalableSystem().getScale();
		
	}

	public void mouseMoved(int x1, int y1, int x2, int y2) {
		
		
		
		resetMouse();
		
		if(selectionRectActive){
			
			// Screen-pixel movement is divided by the zoom so the box grows in world units.
			selectionRect.setWidth(selectionRect.getWidth()+(x2-x1)/Game.Camera.getScalableSystem().getScale());
			
			selectionRect.setHeight(selectionRect.getHeight()+(y2-y1)/Game.Camera.getScalableSystem().getScale());
		
		}
	
		

		
	}
	public void mouseDragged(int oldx, int oldy, int newx, int newy) {
		// Slick calls this instead of mouseMoved while a button is held; the selection box grows
		// in mouseMoved.
		mouseMoved(oldx, oldy, newx, newy);
	}

	/**
	 * Counts AI units by aiSystem.alliance, not by aiSystem.team.
	 */
	public static int numUnits(int team){
		int sum=0;
		
		for (Ent e : Ents){
			if(e.hasAI&&e.aiSystem.alliance==team)
				sum++;
		}
		
		
		
		return sum;
	}
	
	public static void stopSelectSounds(Ent e){
		
		if(e.hasAI && e.aiSystem.Sounds != null){
			for(Sound s : e.aiSystem.Sounds){
				
				s.stop();
			}
			
		}
		
		
	}
	/**
	 * A right press orders each selected unit to the mouse point and cancels a clicked building
	 * under construction; a left press with no build tool starts a selection box.
	 */
	public void mousePressed(int button, int x, int y) {
		
		
		//if button is right mouse move units
		
		boolean hasSpoken=false;
		
		// Only the first selected unit with move sounds speaks, which keeps many units from talking
		// at once.
		if(button == Input.MOUSE_RIGHT_BUTTON){
			for(Ent e : selectedEnts){
					
					if(e.aiSystem.moveSounds!=null && e.aiSystem.moveSounds.size()>0&&!hasSpoken ){
					
						// The current select sounds are stopped only for the unit that speaks.
						stopSelectSounds(e);
						int random = Utility.generator.nextInt(e.aiSystem.moveSounds.size());
						
						SoundManager.playSoundUnModified(e.aiSystem.moveSounds.get(random), e.getMoveSystem().pos);
						
						hasSpoken=true;
					}
					
					e.aiSystem.setTarget(new Vector2f(MOUSEX,MOUSEY));
					
				
					//right-clicking a building under construction cancels it and refunds its progress
					if(e.underConstruction&&e.getMoveSystem().hitbox.contains(MOUSEX, MOUSEY)){
						
						// Both indexOf calls run before the building leaves
						// buildingsUnderConstruction, so they find the matching
						// constructionProgress entry, whose x is refunded.
						playerEconomy.addMoney(constructionManager.constructionProgress.get(constructionManager.buildingsUnderConstruction.indexOf(e)).x);
						constructionManager.constructionProgress.remove(constructionManager.buildingsUnderConstruction.indexOf(e));
						constructionManager.buildingsUnderConstruction.remove(e);
						removeEnt(e);
						
					}
			}
			
		}
		
		// The selection starts as a 1x1 box at the mouse's world position unless a build tool is
		// active.
		if(!selectionRectActive&&button==Input.MOUSE_LEFT_BUTTON&&!factoryToolActive&&!sentryToolActive){
		
			
		selectionRectActive = true;
		
		selectionRect = new Rectangle(MOUSEX,MOUSEY,1,1);
		
		}
	}

	public void mouseReleased(int button, int x, int y) {
		

		if(button==Input.MOUSE_LEFT_BUTTON){
		selectionRectActive = false;
		
		
		if(!doubleclick){
		
			// After a multi-click the box is skipped so the double-click selection stays.
			selectUnitsInRectangle();
		}
		
		}

	}

	public void mouseWheelMoved(int amount) {
	
		
		// Zoom velocity scales with the current zoom, e.g. scale 1 and amount 120 give 0.0018.
		Game.Camera.getScalableSystem().setVelocity(Game.Camera.getScalableSystem().getScale()*amount*.000015f);
		
		// The pan target is captured only when zooming in starts after zooming out, or before the
		// wheel has turned at all. mouseWheel keeps the last amount until the wheel turns again.
		if( amount>0&&(mouseWheel<=0||mousePos==null) ){
			
			resetMouse();
			
			mousePos= new Vector2f(MOUSEX, MOUSEY);
			
			
			
		}
		
		mouseWheel=amount;
	
	
	}

	/**
	 * Queued rather than removed at once, since callers may be inside a loop over Ents.
	 */
	public static void removeEnt(Ent e) {
		
		entsforRemoval.add(e);
		
	}

	public void setInput(Input input) {
	
		
	}

	public static void addEnt(Ent ent) {
	
		entsforAddition.add(ent);
		
	}
	
	/**
	 * Queues each buildable whose TYPE matches name at every selected factory that is finished
	 * building.
	 */
	public static void generateUnitsAtSelectedFactories(String name){
		
		for(Ent e: selectedEnts){
			
			if(e.hasFactory()&&!e.underConstruction){
				
				for(Ent b : e.getFactory().buildableEnts){
					
					if(b.TYPE.equals(name)){
						
						e.getFactory().addToQueue(b);
						
					}
					
				}
			}
			
		}
		
	}
	
	/**
	 * The two tools exclude each other; any other string changes neither.
	 */
	public static void activateBuildTool(String t){
		

		
		if(t.equals("MKI_GROUND_FACTORY")){factoryToolActive=true; sentryToolActive=false;}
		
		if(t.equals("SENTRY_GUN")){sentryToolActive=true; factoryToolActive=false;}
		
	}
	
	/**
	 * Reaching a win or loss condition pauses the game, and keyPressed then keeps it paused.
	 */
	public void checkGameStatus(){
		
		theMap.checkStatus();
		
		
		if(theMap.winCondition) won = true;
		if(theMap.loseCondition) lost = true;
		
		if(won||lost){ paused=true;
		}
		
	}
	
	public void clearTextNotifications(){
		
		for(int i=0; i<textEnt.systems.size(); i++){
			
			// Every system in textEnt is cast to TextNotification; i is stepped back after a
			// removal so the entry that shifts into its place is also checked.
			if( ((TextNotification)(textEnt.systems.get(i))).currentlife<=0  )
				textEnt.systems.remove(i--);
			
		}
		
	}
	
	/**
	 * Unlike generateUnitsAtSelectedFactories, this also counts factories still under
	 * construction.
	 */
	public static boolean factoriesSelected(){
		
		for(Ent e : selectedEnts){
			
			if( e.hasFactory() ) {
				
				return true;
				
			}
			
		}
		
		return false;
		
	}
	

}
