import java.util.ArrayList;
import java.util.function.Consumer;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.ControlledInputReciever;
import org.newdawn.slick.Input;
import org.newdawn.slick.KeyListener;
import org.newdawn.slick.MouseListener;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

/**
 * Test helper: the game's own RTSDemo in a Slick container on a real display (Xvfb in CI), run
 * frame by frame with the 10 ms logic step that RTSDemo.main sets. Its Input hands scripted mouse
 * and key events to the registered listeners the way Input.poll does, so the Thingle pages and
 * the states take them as from a player.
 */
public class GameHarness extends AppGameContainer {

	private static GameHarness instance;

	final RTSDemo demo;
	final ScriptedInput scripted = new ScriptedInput();

	/** One display per test run: the first call opens it and initialises every state. */
	static GameHarness get() throws SlickException {
		if (instance == null) {
			instance = new GameHarness(new RTSDemo("RTS Demo"));
			instance.setup();
		}
		return instance;
	}

	private GameHarness(RTSDemo demo) throws SlickException {
		super(demo, RTSDemo.screenX, RTSDemo.screenY, false);
		this.demo = demo;
		input = scripted;
		setMinimumLogicUpdateInterval(10);
		setMaximumLogicUpdateInterval(10);
	}

	private boolean rendering;

	/** Every frame updates; every tenth and the last one render too, which saves time. */
	void frames(int count) throws SlickException {
		for (int i = 0; i < count; i++) {
			rendering = i % 10 == 0 || i == count - 1;
			updateAndRender(10);
		}
	}

	@Override
	public boolean hasFocus() {
		return rendering;
	}

	/** Runs frames until the state is current and no transition is left. */
	void settleIn(int stateId) throws SlickException {
		for (int i = 0; i < 300 && (demo.getCurrentStateID() != stateId || !demo.isAcceptingInput()); i++) {
			frames(1);
		}
		frames(2);
	}

	/** Starts the game from the menu's button, as a player does, unless it is already on. */
	void enterGame() throws SlickException {
		if (demo.getCurrentStateID() != RTSDemo.game.getID()) {
			showMenu();
			scripted.click(Input.MOUSE_LEFT_BUTTON, 512, 487);
			settleIn(RTSDemo.game.getID());
		}
	}

	void showMenu() throws SlickException {
		if (demo.getCurrentStateID() != RTSDemo.start.getID()) {
			demo.enterState(RTSDemo.start.getID());
			settleIn(RTSDemo.start.getID());
		}
	}

	/** A fresh world: what earlier tests changed is put back and Game's loading block runs again. */
	void newWorld() throws SlickException {
		enterGame();
		Game.GUI.disable();
		Game.won = Game.lost = Game.paused = false;
		Game.decals.clear();
		Game.entsforAddition.clear();
		Game.entsforRemoval.clear();
		Game.constructionManager.buildingsUnderConstruction.clear();
		Game.constructionManager.constructionProgress.clear();
		Game.factoryToolActive = Game.sentryToolActive = Game.selectionRectActive = false;
		Game.playerEconomy.setMoney(5000);
		Game.Camera.getScalableSystem().setScale(1);
		Game.Camera.getScalableSystem().setVelocity(0);
		Game.Camera.getMoveSystem().setVelocity(new Vector2f(0, 0));
		Game.mouseWheel = 0;
		// The loading block loads the particle systems again; the old ones go.
		PSystems.particleSystems.clear();
		PSystems.paths.clear();
		PSystems.Emitters.clear();
		Game.initializes = true;
		frames(1);
	}

	/** Where a world point is on the screen, with the camera at zoom 1. */
	static Vector2f screenOf(Vector2f world) {
		Vector2f camera = Game.Camera.getMoveSystem().getPos();
		return new Vector2f(world.x - camera.x + RTSDemo.screenX / 2, world.y - camera.y + RTSDemo.screenY / 2);
	}

	/** Loads an entity as the game does and puts it into the world at once. */
	static Ent spawn(String file, float x, float y) {
		Ent ent = Game.entIO.loadEnt(file);
		ent.getMoveSystem().setPos(new Vector2f(x, y));
		Game.Ents.add(ent);
		return ent;
	}

	class ScriptedInput extends Input {
		int mouseX, mouseY;

		ScriptedInput() {
			super(RTSDemo.screenY);
		}

		private boolean polling;

		/** The real poll sees a mouse that never moves, so the only motion is the scripted one. */
		@Override
		public void poll(int width, int height) {
			polling = true;
			try {
				super.poll(width, height);
			} finally {
				polling = false;
			}
		}

		@Override
		public int getMouseX() {
			return polling ? 0 : mouseX;
		}

		@Override
		public int getMouseY() {
			return polling ? 0 : mouseY;
		}

		private void dispatch(ArrayList<?> listeners, Consumer<Object> event) {
			consumed = false;
			for (Object listener : new ArrayList<Object>(listeners)) {
				if (((ControlledInputReciever) listener).isAcceptingInput()) {
					event.accept(listener);
					if (consumed) {
						return;
					}
				}
			}
		}

		/** The mouse moves there first, as Input.poll reports before a press. */
		void press(int button, int x, int y) {
			moveTo(x, y);
			dispatch(mouseListeners, l -> ((MouseListener) l).mousePressed(button, x, y));
		}

		/** The release, after the click that Input sends when the mouse kept still. */
		void release(int button, int x, int y, int clicks) {
			mouseX = x;
			mouseY = y;
			if (clicks > 0) {
				dispatch(mouseListeners, l -> ((MouseListener) l).mouseClicked(button, x, y, clicks));
			}
			dispatch(mouseListeners, l -> ((MouseListener) l).mouseReleased(button, x, y));
		}

		void click(int button, int x, int y) {
			press(button, x, y);
			release(button, x, y, 1);
		}

		void doubleClick(int button, int x, int y) {
			click(button, x, y);
			press(button, x, y);
			release(button, x, y, 2);
		}

		void moveTo(int x, int y) {
			int oldX = mouseX;
			int oldY = mouseY;
			mouseX = x;
			mouseY = y;
			if (oldX != x || oldY != y) {
				dispatch(mouseListeners, l -> ((MouseListener) l).mouseMoved(oldX, oldY, x, y));
			}
		}

		void drag(int x, int y) {
			int oldX = mouseX;
			int oldY = mouseY;
			mouseX = x;
			mouseY = y;
			dispatch(mouseListeners, l -> ((MouseListener) l).mouseDragged(oldX, oldY, x, y));
		}

		void wheel(int change) {
			dispatch(mouseListeners, l -> ((MouseListener) l).mouseWheelMoved(change));
		}

		void keyDown(int key, char c) {
			dispatch(keyListeners, l -> ((KeyListener) l).keyPressed(key, c));
		}

		void keyUp(int key, char c) {
			dispatch(keyListeners, l -> ((KeyListener) l).keyReleased(key, c));
		}

		void type(int key, char c) {
			keyDown(key, c);
			keyUp(key, c);
		}

		void type(String text) {
			for (char c : text.toCharArray()) {
				type(Input.KEY_A, c);
			}
		}
	}
}
