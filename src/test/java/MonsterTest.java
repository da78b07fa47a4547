/*
 * Monster behaviour in a fresh world: it heads for the nearest hospital and builds an army, and
 * guardians gather near it. Killing it, or losing every hospital, ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.geom.Vector2f;

public class MonsterTest extends FreshWorld {

	private Ent monster;

	@Before
	public void findTheMonster() {
		monster = Game.theMap.theMonster;
	}

	@Test
	public void theMonsterHeadsForTheNearestHospitalBuildsItsArmyAndRetargets() throws Exception {
		h.frames(2);
		assertEquals(new Vector2f(20, 21), monster.aiSystem.getTarget());
		// A build speed of 1 lets its factory produce units within the 50 frames.
		monster.getFactory().buildSpeed = 1;
		h.frames(50);
		int army = 0;
		for (Ent e : Game.Ents) {
			// The army counts team 1 AI entities other than the monster, and each of them must be
			// a baby crab or a guardian.
			if (e.hasAI && e != monster && e.aiSystem.team == 1) {
				army++;
				assertTrue(e.TYPE.equals("BABY_CRAB") || e.TYPE.equals("GUARDIAN"));
			}
		}
		assertTrue("the monster builds its army", army > 0);

		// With hospital 1 at zero armour, two frames must remove it from both lists and move the
		// target on to tile (32, 30).
		Game.theMap.neutralStructures.get(1).getArmor().currentArmor = 0;
		h.frames(2);
		assertEquals(2, Game.theMap.neutralStructures.size());
		assertEquals(2, Game.theMap.controlPoints.size());
		assertEquals("the next nearest", new Vector2f(32, 30), monster.aiSystem.getTarget());
	}

	@Test
	public void aMonsterWithoutAnImageDrawsNoArmourBar() throws Exception {
		Ent bare = new Ent();
		bare.aiSystem = new AI("MONSTER", 1, 1, bare);
		bare.hasArmor = true;
		// Passes if render returns without an exception for an entity with no image.
		new Armor(100, 0, bare).render(h.getGraphics());
	}

	@Test
	public void guardiansKeepNearTheMonster() throws Exception {
		Vector2f at = monster.getMoveSystem().getPos();
		Ent guardian = GameHarness.spawn("guardian.xml", at.x - 800, at.y);
		// 300 frames, 3 s, must bring a guardian from 800 away to within 500.
		h.frames(300);
		assertTrue(guardian.getMoveSystem().getPos().distance(monster.getMoveSystem().getPos()) < 500);
	}

	@Test
	public void killingTheMonsterWinsAndPausesTheGame() throws Exception {
		monster.getArmor().currentArmor = 0;
		h.frames(2);
		assertFalse(Game.Ents.contains(monster));
		// checkGameStatus is called directly, and the frame after it runs one update in the ended,
		// paused game.
		RTSDemo.game.checkGameStatus();
		assertTrue(Game.won);
		assertFalse(Game.lost);
		assertTrue(Game.paused);
		h.frames(1);
	}

	@Test
	public void losingEveryHospitalLosesAndPausesTheGame() throws Exception {
		for (Ent hospital : Game.theMap.neutralStructures) {
			hospital.getArmor().currentArmor = 0;
		}
		h.frames(2);
		RTSDemo.game.checkGameStatus();
		assertTrue(Game.lost);
		assertFalse(Game.won);
		assertTrue(Game.paused);
		h.frames(1);
	}
}
