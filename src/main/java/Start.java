import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * The start menu state: hosts the StartScreen system and switches to the game or the dev tool by
 * the names that startScreen.xml passes to changeState.
 */
public class Start extends BasicGameState {

	static StateBasedGame stateGame;
	public StartScreen startScreen;

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {
		stateGame = game;
		startScreen = new StartScreen();
		startScreen.init(container);
	}

	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException {
		// StartScreen.changeState disabled the page on the way out. The dev tool's page is
		// enabled by its init and would take clicks here too.
		startScreen.startPage.enable();
		if(RTSDemo.devtool.devTool != null)
			RTSDemo.devtool.devTool.disable();
	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
		startScreen.act(delta);
	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
		startScreen.render(g);
	}

	public static void changeState(String s) {
		if(s.equals("GAME"))
			stateGame.enterState(RTSDemo.game.getID());
		if(s.equals("DEVTOOL"))
			stateGame.enterState(RTSDemo.devtool.getID());
	}

	@Override
	public int getID() {
		return 0;
	}
}
