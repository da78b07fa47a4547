/*
 * Starts the game in a 1024x768 window with fixed-step logic and registers the start, developer
 * tool and game states.
 */
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.loading.LoadingList;
import org.newdawn.slick.state.StateBasedGame;

public class RTSDemo extends StateBasedGame{
	
	public RTSDemo(String name) {
		super(name);
	}
public static int screenX = 1024;
public static int screenY = 768;
public static Game game = new Game();
public static DevTool devtool = new DevTool();
public static Start start = new Start();
	public static AppGameContainer container;
	public static void main(String[] Args)
	{
		try {
			container = new AppGameContainer(new RTSDemo("RTS Demo"));
		} catch (SlickException e1) {
			e1.printStackTrace();
		}
		
		try {
			container.setDisplayMode(screenX,screenY, false);
		} catch (SlickException e) {
			e.printStackTrace();
		}
			
		container.setVSync(false);
		// Equal minimum and maximum intervals make every logic update exactly 10 ms.
		container.setMaximumLogicUpdateInterval(10);
		container.setMinimumLogicUpdateInterval(10);

		try {
			container.start();
		} catch (SlickException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void initStatesList(GameContainer arg0) throws SlickException {
		// Deferred loading is turned off so resources load at the moment they are created instead
		// of being queued.
		LoadingList.setDeferredLoading(false);
		// Slick enters the first state added, so the start state is shown first.
		addState(start);
		addState(devtool);
		addState(game);

		}
	}
