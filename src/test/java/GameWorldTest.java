/*
 * Checks the world that Game's loading block builds from the map: tiles, walls, control points
 * with hospitals, the spawn, the camera and the monster. Further tests cover camera panning and
 * zoom under held keys and the wheel, and the P pause key. The last test checks fog and visual
 * range, partly by reading pixels back from the frame buffer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

public class GameWorldTest extends FreshWorld {

	/**
	 * Finds an entity by TYPE standing within 1 of a point, or returns null.
	 */
	private static Ent entAt(String type, Vector2f pos) {
		for (Ent e : Game.Ents) {
			if (type.equals(e.TYPE) && e.getMoveSystem().getPos().distance(pos) < 1) {
				return e;
			}
		}
		return null;
	}

	private static Vector2f tileCentre(int x, int y) {
		// Tiles are 64 wide, so tile (8, 31) has its centre at (544, 2016).
		return new Vector2f(x * 64 + 32, y * 64 + 32);
	}

	@Test
	public void theWorldLoadsFromTheMap() throws Exception {
		assertEquals(40, Game.theMap.getWidthInTiles());
		// In collisionmap, false marks a wall and true an open tile.
		assertFalse("a wall tile blocks", Game.theMap.collisionmap[25][15]);
		assertTrue(Game.theMap.collisionmap[20][20]);
		assertEquals(3, Game.theMap.controlPoints.size());
		for (Vector2f point : Game.theMap.controlPoints) {
			assertNotNull("a hospital on " + point, entAt("HOSPITAL", point));
		}
		Vector2f spawn = tileCentre(8, 31);
		assertNotNull("the factory on the spawn", entAt("MKI_GROUND_FACTORY", spawn));
		assertEquals(spawn, Game.Camera.getMoveSystem().getPos());
		assertEquals(tileCentre(31, 8), Game.theMap.theMonster.getMoveSystem().getPos());
		assertNotNull(Game.factory);
		h.frames(2);
		// Two frames run so the scout at the origin is seen to survive real updates and stay at
		// (0, 0).
		assertTrue("the scout at the origin lives on", Game.Ents.contains(Game.scout));
		assertEquals(new Vector2f(0, 0), Game.scout.getMoveSystem().getPos());
	}

	@Test
	public void theCameraPansWithFrictionAndZoomsWithinBounds() throws Exception {
		float startX = Game.Camera.getMoveSystem().getPos().x;
		h.scripted.keyDown(Input.KEY_D, 'd');
		// D is held for 30 frames, 0.3 s, and the 60 frames after release let friction bring the
		// speed to zero.
		h.frames(30);
		h.scripted.keyUp(Input.KEY_D, 'd');
		h.frames(60);
		assertTrue(Game.Camera.getMoveSystem().getPos().x > startX + 100);
		assertEquals("friction stops it", 0, Game.Camera.getMoveSystem().getVelocity().length(), 0.01);

		// Twenty wheel notches, each followed by 10 frames, must leave the zoom at its low end of
		// 0.15.
		for (int i = 0; i < 20; i++) {
			h.scripted.wheel(-120);
			h.frames(10);
		}
		assertEquals(0.15f, Game.Camera.getScalableSystem().getScale(), 0.0001);

		// Zooming in again drifts toward the point under the mouse, right of the centre.
		Vector2f before = Game.Camera.getMoveSystem().getPos().copy();
		h.scripted.moveTo(900, 384);
		h.scripted.wheel(120);
		h.frames(20);
		assertTrue(Game.Camera.getMoveSystem().getPos().x > before.x + 50);
		// 500 frames with the up key held must bring the zoom to its top value of 1.5.
		h.scripted.keyDown(Input.KEY_UP, (char) 0);
		h.frames(500);
		h.scripted.keyUp(Input.KEY_UP, (char) 0);
		assertEquals(1.5f, Game.Camera.getScalableSystem().getScale(), 0.0001);
	}

	@Test
	public void pTogglesThePauseButNotAfterTheEnd() throws Exception {
		Vector2f monster = Game.theMap.theMonster.getMoveSystem().getPos().copy();
		// type dispatches straight to the listeners, so the toggle happens at once; the 50 frames
		// show the monster staying put while paused.
		h.scripted.type(Input.KEY_P, 'p');
		h.frames(50);
		assertTrue(Game.paused);
		assertEquals("nothing moves", monster, Game.theMap.theMonster.getMoveSystem().getPos());
		h.scripted.type(Input.KEY_P, 'p');
		h.frames(50);
		assertFalse(Game.paused);
		assertTrue(Game.theMap.theMonster.getMoveSystem().getPos().distance(monster) > 1);

		Game.lost = true;
		Game.paused = true;
		// Once the game is lost the key is ignored, and no frame is needed because the key reaches
		// the listeners on dispatch.
		h.scripted.type(Input.KEY_P, 'p');
		assertTrue(Game.paused);
	}

	private static int green(int x, int y) {
		ByteBuffer pixel = BufferUtils.createByteBuffer(4);
		// OpenGL counts rows from the bottom, so the screen y is flipped; the green byte is masked
		// so it reads as 0 to 255.
		GL11.glReadPixels(x, RTSDemo.screenY - 1 - y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
		return pixel.get(1) & 0xff;
	}

	@Test
	public void fogHidesWhatTheTeamDoesNotSee() throws Exception {
		// This single frame is the last of its call and so renders, leaving a fresh image to read.
		h.frames(1);
		// Open ground, inside the factory's view circle and far outside it.
		assertTrue(green(662, 534) > green(20, 740) + 10);

		Ent monster = Game.theMap.theMonster;
		assertFalse(monster.enemyInVisualRange());
		Ent hospital = Game.theMap.neutralStructures.get(0);
		assertFalse("hospitals are not the player's", hospital.enemyInVisualRange());
		// A scout 300 to the monster's left brings an enemy into its visual range.
		GameHarness.spawn("scout.xml", monster.getMoveSystem().getPos().x - 300, monster.getMoveSystem().getPos().y);
		assertTrue(monster.enemyInVisualRange());
	}
}
