/*
 * Runs the title screen: it sets up Thingle for the game container, loads the start page with this
 * object as its handler, and draws a gently wobbling logo over a gradient.
 */
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.fills.GradientFill;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.loading.LoadingList;
import org.newdawn.slick.thingle.LegacyMethodInvoker;
import org.newdawn.slick.thingle.Page;
import org.newdawn.slick.thingle.Thingle;
import org.newdawn.slick.thingle.internal.Thinlet;
import org.newdawn.slick.thingle.internal.slick.SlickThinletFactory;
import org.newdawn.slick.thingle.spi.ThingleException;

public class StartScreen implements system{
	public void init(Page page)
	{
		startPage = page;
		startPage.enable();
	}
	
	public void init(Thinlet newThinlet)
	{
		thinlet = newThinlet;
	}
	
	private Thinlet thinlet;
	public Page startPage;
	public static Image logo;
	float magicCounter = 0;
	float scale = 1; 
	public static Sound testSound;
	Image logoDrawn;
	public boolean testSoundplayed = false;
	/**
	 * Thingle must be initialised and given its method invoker before the Page is built. When
	 * loading fails, startPage stays null, so the setDrawDesktop call below would fail.
	 */
	public void init(GameContainer gameContainer)
	{
		Thingle.init(new SlickThinletFactory(gameContainer));
		Thingle.setMethodInvoker(new LegacyMethodInvoker());
		try {
			startPage = new Page(EntIO.otherprefix+"startScreen.xml", this);
			logo = new Image(EntIO.otherprefix+"logo.png");
			testSound = new Sound(EntIO.otherprefix+"shot.wav");
			logo= logo.getScaledCopy(0.5f);
			logoDrawn = logo;
			
		} catch (ThingleException e) {
			e.printStackTrace();
		} catch (SlickException e) {
			e.printStackTrace();
		}
		startPage.setDrawDesktop(false);

		
		startPage.enable();

	}
	
	@Override
	public void act(int delta) {
		if(!testSoundplayed)
		{
			// Plays the loaded sound once, at zero volume and pitch, on the first tick.
			testSound.play(0, 0);
			testSoundplayed = true;
		}
		if (startPage!=null) {
			// let Thingle update the page
			startPage.update(delta);
		}
		// Both wobbles use one sine phase: with delta 10 the phase advances by about 0.033, the
		// rotation swings within ±0.25 degrees, and the scale stays within 1±1/300.
		magicCounter+=(delta/300f);
		float rotation = (float) (Math.sin(magicCounter)*0.25);
		scale = (float) (Math.sin(magicCounter)/300 + 1);
		// Copies the half-size logo each tick, so the wobble does not build up on itself.
		logoDrawn = logo.getScaledCopy(scale);
		logoDrawn.setRotation(rotation);
	}
	
	public void render(Graphics g)
	{
		// Fills the screen with a vertical gradient from black at the top to dark grey at the
		// bottom.
		g.fill(new Rectangle(0,0,Game.screenX,Game.screenY), new GradientFill(new Vector2f(Game.screenX/2f,0), new Color(0,0,0), new Vector2f(Game.screenX/2f,Game.screenY), new Color(70,70,70), false));
		if(startPage!=null)
			startPage.render();
		// Centred horizontally and raised by a fifth of the logo's height above the screen middle.
		logoDrawn.drawCentered(Game.screenX/2f,(Game.screenY/2f)-(logo.getHeight()/5));
	}
	/**
	 * Leaves the page disabled once the named state has been requested.
	 */
	public void changeState(String s)
	{
		LoadingList.setDeferredLoading(false);
		Start.changeState(s);
		startPage.disable();
	}
}
