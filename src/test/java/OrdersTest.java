/*
 * Player orders through scripted mouse events: box selection, double-click selection by type,
 * right-click moves routed around walls, and orders given while a unit waits. Further checks cover
 * the map's blocked and getCost rules for small and wide movers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.util.pathfinding.Mover;
import org.newdawn.slick.util.pathfinding.Path;
import org.newdawn.slick.util.pathfinding.PathFindingContext;

public class OrdersTest extends FreshWorld {

	@Test
	public void aBoxSelectsThePlayersUnitsAndADoubleClickTheirType() throws Exception {
		Vector2f camera = Game.Camera.getMoveSystem().getPos();
		Ent near = GameHarness.spawn("scout.xml", camera.x + 200, camera.y + 100);
		Ent alsoNear = GameHarness.spawn("GI.xml", camera.x + 260, camera.y + 100);
		Ent enemy = GameHarness.spawn("babyCrab.xml", camera.x + 230, camera.y + 150);
		Ent far = GameHarness.spawn("scout.xml", camera.x - 400, camera.y - 300);
		h.frames(2);

		// Taking (512, 384) as the camera's screen point at zoom 1, the box spans +170 to +290 and
		// +70 to +180, so it holds near (+200, +100), alsoNear (+260, +100) and the enemy (+230,
		// +150) but not far.
		h.scripted.press(Input.MOUSE_LEFT_BUTTON, 512 + 170, 384 + 70);
		h.frames(1);
		h.scripted.drag(512 + 230, 384 + 120);
		h.scripted.drag(512 + 290, 384 + 180);
		h.frames(1);
		// Released with 0 clicks, so no mouseClicked reaches the game, only the release that ends
		// the box.
		h.scripted.release(Input.MOUSE_LEFT_BUTTON, 512 + 290, 384 + 180, 0);
		assertTrue(Game.selectedEnts.contains(near));
		assertTrue(Game.selectedEnts.contains(alsoNear));
		assertFalse("only team 0 is selected", Game.selectedEnts.contains(enemy));
		assertFalse(Game.selectedEnts.contains(far));

		h.frames(2);
		// The double click lands on near; every player scout, far and Game.scout included, must
		// join, while the GI does not.
		h.scripted.doubleClick(Input.MOUSE_LEFT_BUTTON, 512 + 200, 384 + 100);
		assertTrue(Game.selectedEnts.contains(far));
		assertTrue(Game.selectedEnts.contains(Game.scout));
		assertFalse("another type stays out", Game.selectedEnts.contains(alsoNear));
	}

	private static Vector2f tileCentre(int x, int y) {
		return new Vector2f(x * 64 + 32, y * 64 + 32);
	}

	@Test
	public void aRightClickSendsTheSelectionAroundTheWall() throws Exception {
		// Wall C blocks tiles 12..18 of rows 27 and 28, between the unit and its goal.
		Ent scout = Game.scout;
		// Tile (15, 31) has its centre at (992, 2016) and the goal tile (15, 24) at (992, 1568).
		scout.getMoveSystem().setPos(tileCentre(15, 31));
		Game.selectedEnts.add(scout);
		Vector2f goal = tileCentre(15, 24);
		Vector2f onScreen = GameHarness.screenOf(goal);
		// The path is read straight after the click with no frame in between, so the right click
		// has to plan it at once.
		h.scripted.click(Input.MOUSE_RIGHT_BUTTON, (int) onScreen.x, (int) onScreen.y);

		Path path = scout.aiSystem.pathtoTarget;
		assertNotNull(path);
		for (int i = 0; i < path.getLength(); i++) {
			assertTrue("step " + i + " is open", Game.theMap.collisionmap[path.getX(i)][path.getY(i)]);
		}
		assertEquals(15, path.getX(path.getLength() - 1));
		assertEquals(24, path.getY(path.getLength() - 1));
		// Runs up to 800 frames; each frame's tile must be open, and the loop ends on reaching
		// tile (15, 24).
		for (int i = 0; i < 800 && !Game.theMap.getTile(scout.getMoveSystem().getPos()).equals(new Vector2f(15, 24)); i++) {
			h.frames(1);
			Vector2f tile = Game.theMap.getTile(scout.getMoveSystem().getPos());
			assertTrue("never on a wall", Game.theMap.collisionmap[(int) tile.x][(int) tile.y]);
		}
		assertEquals(new Vector2f(15, 24), Game.theMap.getTile(scout.getMoveSystem().getPos()));
	}

	@Test
	public void anOrderIsTakenDuringAnObstructionPauseAndWithoutSelectSounds() throws Exception {
		Ent scout = Game.scout;
		scout.getMoveSystem().setPos(tileCentre(15, 31));
		scout.aiSystem.Sounds = null;
		// wait(300) puts the unit into a pause and a null Sounds takes away its select sounds, yet
		// the order must still give a path ending in row 24.
		scout.aiSystem.wait(300);
		Game.selectedEnts.add(scout);
		Vector2f onScreen = GameHarness.screenOf(tileCentre(15, 24));
		h.scripted.click(Input.MOUSE_RIGHT_BUTTON, (int) onScreen.x, (int) onScreen.y);

		Path path = scout.aiSystem.pathtoTarget;
		assertNotNull(path);
		assertEquals(24, path.getY(path.getLength() - 1));
	}

	@Test
	public void aMovingEntWithoutAnImageActs() throws Exception {
		Ent bare = new Ent("CAMERA", new String[] { "100", "100" });
		bare.isRenderable = true;
		bare.hasAI = true;
		bare.aiSystem = new AI();
		// Passes if act returns without an exception for an entity with AI and no image.
		bare.act(10);
	}

	private static PathFindingContext contextOf(final Ent ent) {
		// Only the mover matters to these checks, so source and search distance are left at 0.
		return new PathFindingContext() {
			public Mover getMover() {
				return ent.aiSystem;
			}

			public int getSourceX() {
				return 0;
			}

			public int getSourceY() {
				return 0;
			}

			public int getSearchDistance() {
				return 0;
			}
		};
	}

	@Test
	public void theMapBlocksWideMoversNearWallsAndCutCorners() {
		PathFindingContext small = contextOf(Game.scout);
		PathFindingContext monster = contextOf(Game.theMap.theMonster);
		// Wall B covers columns 25 and 26 of rows 15 to 22.
		assertFalse(Game.theMap.blocked(small, 22, 18, 23, 18));
		// A 5x5 block around column 23 spans 21 to 25 and meets the wall's column 25; around
		// column 21 it spans 19 to 23, which is clear.
		assertTrue("the monster needs a clear 5x5 block", Game.theMap.blocked(monster, 22, 18, 23, 18));
		assertFalse(Game.theMap.blocked(monster, 20, 18, 21, 18));
		// Stepping from column 24 into column 25 lands on the wall itself.
		assertTrue(Game.theMap.blocked(small, 24, 18, 25, 18));
		// From (24,14) down-right to (25,15) passes the wall's corner; going down first is fine.
		assertTrue(Game.theMap.blocked(small, 24, 23, 25, 22));
		assertTrue(Game.theMap.blocked(small, 27, 14, 26, 15));
		// Going straight down from (27, 14) along column 27 is open, while the diagonal to (26,
		// 15) is not.
		assertFalse(Game.theMap.blocked(small, 27, 14, 27, 15));
		// A diagonal away from the wall, to column 23, is open.
		assertFalse(Game.theMap.blocked(small, 24, 14, 23, 15));

		// getCost returns the cost map's value for a small mover, and after the monster's radius
		// is set to 100 it returns 0.
		Game.theMap.costMap[5][5] = 120;
		assertEquals(120, Game.theMap.getCost(small, 5, 5), 0);
		Game.theMap.theMonster.getMoveSystem().radius = 100;
		assertEquals("movers of radius 100 or more pay nothing", 0, Game.theMap.getCost(monster, 5, 5), 0);
	}
}
