/*
 * Drives the start menu through GameHarness's scripted input by clicking fixed screen points where
 * the menu buttons sit, then checks the current state ID, the music and the world. As the
 * assertions read them, state 0 is the menu, 1 the game and 2 the dev tool.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.slick.Input;

public class StartMenuTest {

	@Test
	public void theMenuStartsTheGameAndEscComesBackToIt() throws Exception {
		GameHarness h = GameHarness.get();
		h.showMenu();
		h.scripted.click(Input.MOUSE_LEFT_BUTTON, 512, 487);
		h.settleIn(1);
		assertTrue(MusicManager.currentMusic.playing());
		// Keeping the monster lets the test check after resuming that the world was kept rather
		// than rebuilt.
		Ent monster = Game.theMap.theMonster;

		h.scripted.type(Input.KEY_ESCAPE, (char) 27);
		h.settleIn(0);
		assertEquals(0, h.demo.getCurrentStateID());
		assertFalse(MusicManager.currentMusic.playing());

		h.scripted.click(Input.MOUSE_LEFT_BUTTON, 512, 487);
		h.settleIn(1);
		// 120 frames give the game time to drop back to the menu if resuming had left anything
		// behind that would do so.
		h.frames(120);
		assertEquals("the game stays on once resumed", 1, h.demo.getCurrentStateID());
		assertTrue("the same world goes on", Game.Ents.contains(monster));
	}

	@Test
	public void theMenuOpensTheDevTool() throws Exception {
		GameHarness h = GameHarness.get();
		h.showMenu();
		h.scripted.click(Input.MOUSE_LEFT_BUTTON, 512, 517);
		h.settleIn(2);
		assertEquals(2, h.demo.getCurrentStateID());
	}
}
