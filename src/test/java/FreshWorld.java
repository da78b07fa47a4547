import org.junit.Before;

/** Test helper: each test starts in a fresh game world, entered from the menu as a player does. */
public abstract class FreshWorld {

	protected GameHarness h;

	@Before
	public void freshWorld() throws Exception {
		h = GameHarness.get();
		h.newWorld();
	}
}
