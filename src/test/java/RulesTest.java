/*
 * Tests game rules by building objects directly and checking the numbers they end up with: money
 * against a storage cap, armour and shield under damage and repair, zoom easing, and wall
 * collision. The wall test is the only one that needs GameHarness, which builds a world with a map
 * and a scout before the scout's movement is driven.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.slick.geom.Vector2f;

public class RulesTest {

	@Test
	public void moneyIsCappedAtTheStorageButMayRunBelowZero() {
		// The assertions read the arguments as starting money 90 and storage 100: adding 20 stops
		// at 100 rather than reaching 110, removing 130 leaves -30 with no floor, and setting 500
		// is capped at 100 again.
		Economy economy = new Economy(90, 100);
		economy.addMoney(20);
		assertEquals(100, economy.getMoney(), 0);
		economy.removeMoney(130);
		assertEquals(-30, economy.getMoney(), 0);
		economy.setMoney(500);
		assertEquals(100, economy.getMoney(), 0);
	}

	@Test
	public void armourTakesDamageIsRepairedAfterTheShieldAndStaysDepletedAtZero() {
		Armor armor = new Armor(100, 20, new Ent());
		armor.damage(30);
		// Damage of 30 comes off the armour, 100 to 70, and leaves the shield at 20.
		assertEquals(70, armor.currentArmor, 0);
		assertEquals(20, armor.currentShield, 0);

		armor.currentShield = 10;
		// Repair goes to the shield first and may push it above its maximum (10 + 15 = 25) until
		// the next act clamps it back to 20.
		armor.repair(15);
		assertEquals(25, armor.currentShield, 0);
		assertEquals(70, armor.currentArmor, 0);
		armor.act(10);
		assertEquals("clamped to the maximum", 20, armor.currentShield, 0);
		// With the shield already full, the 40 is expected to reach the armour (70 + 40 = 110),
		// and act then brings it down to 100.
		armor.repair(40);
		armor.act(10);
		assertEquals(100, armor.currentArmor, 0);
		assertFalse(armor.isArmorDepleted());

		armor.damage(100);
		armor.act(10);
		armor.act(10);
		assertTrue("destroyed at exactly 0", armor.isArmorDepleted());
		// Negative armour is raised to 0 by act but still counts as depleted.
		armor.currentArmor = -50;
		armor.act(10);
		assertEquals(0, armor.currentArmor, 0);
		assertTrue(armor.isArmorDepleted());
	}

	@Test
	public void theZoomSlowsDownAndStopsAtItsBounds() {
		Scalable zoom = new Scalable(1);
		zoom.setVelocity(0.001f);
		// The expected values have the velocity shrink by a factor of 0.92 on each act (0.001 to
		// 0.00092), and the scale grow by that reduced velocity times the delta of 10.
		zoom.act(10);
		assertEquals(1 + 0.00092f * 10, zoom.getScale(), 0.00001);
		assertEquals(0.00092f, zoom.getVelocity(), 0.000001);
		zoom.setVelocity(1);
		zoom.act(10);
		// A velocity of 1 would overshoot, so the scale is expected to stop at its upper bound of
		// 1.5, with the velocity zeroed.
		assertEquals(1.5f, zoom.getScale(), 0);
		assertEquals(0, zoom.getVelocity(), 0);
		zoom.setVelocity(-1);
		zoom.act(10);
		assertEquals(0.15f, zoom.getScale(), 0);
	}

	@Test
	public void aWallPushesBackWhatRunsIntoIt() throws Exception {
		GameHarness.get().newWorld();
		Movable move = Game.scout.getMoveSystem();
		// Wall B's west face is at x = 1600 on rows 15 to 22.
		move.setPos(new Vector2f(1590, 18 * 64 + 32));
		move.setVelocity(new Vector2f(3, 0));
		move.move();
		// Near the wall the expected velocity is 3 * 0.99 - 0.2 * 3 = 2.37, so the push-back is
		// taken from the incoming speed.
		assertEquals(3 * 0.99f - 0.2f * 3, move.getVelocity().x, 0.0001);

		move.setPos(new Vector2f(1400, 18 * 64 + 32));
		move.setVelocity(new Vector2f(3, 0));
		move.move();
		// In open floor the velocity is expected to stay at exactly 3 and the position to advance
		// by it, 1400 to 1403.
		assertEquals(3, move.getVelocity().x, 0);
		assertEquals(1403, move.getPos().x, 0.0001);
	}
}
