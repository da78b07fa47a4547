/*
 * Combat tests in a fresh world, each spawning units from their XML with GameHarness.spawn and
 * then either running whole frames or calling one AI, weapon or bullet method directly. Targeting,
 * steering, turret turning, firing, bullet creation and bullet hits are each checked on their own.
 * The first test runs the full cycle from shots to death, loot, wreck and floating text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.slick.geom.Vector2f;

public class CombatTest extends FreshWorld {

	/**
	 * Counts the bullets in the weapon's pool whose TYPE is not "NULL". A NULL bullet is the inert
	 * kind checked in the bullet test, with no life and no velocity.
	 */
	private static int liveBullets(Weapon weapon) {
		int live = 0;
		for (Ent b : weapon.bullets) {
			if (!b.getBullet().TYPE.equals("NULL")) {
				live++;
			}
		}
		return live;
	}

	@Test
	public void aUnitShootsAnEnemyInRangeUntilItDiesAndItsLootIsPaid() throws Exception {
		Ent tank = GameHarness.spawn("lightTank.xml", 544, 1500);
		Ent crab = GameHarness.spawn("babyCrab.xml", 744, 1500);
		int decals = Game.decals.size();
		// Runs up to 2000 frames of 10 ms, which is 20 game seconds, and stops early once the crab
		// has left Game.Ents.
		for (int i = 0; i < 2000 && Game.Ents.contains(crab); i++) {
			h.frames(1);
		}
		assertFalse("the crab is dead", Game.Ents.contains(crab));
		assertTrue(Game.Ents.contains(tank));
		// newWorld sets money to 5000, so 5050 means the crab paid 50, the same figure as the
		// "+50.0" text notification checked below.
		assertEquals("its loot is paid", 5050, Game.playerEconomy.getMoney(), 0.01);
		assertEquals("a wreck is left", decals + 1, Game.decals.size());
		assertEquals("+50.0", ((TextNotification) Game.textEnt.systems.get(Game.textEnt.systems.size() - 1)).text);
	}

	@Test
	public void unitsTargetTheNearestEnemyOfAnotherTeamAndAllianceInRange() throws Exception {
		Ent tank = GameHarness.spawn("lightTank.xml", 300, 1200);
		Ent farCrab = GameHarness.spawn("babyCrab.xml", 600, 1200);
		// The tank is 300 from farCrab and 150 from nearCrab, so the nearer one must be chosen.
		Ent nearCrab = GameHarness.spawn("babyCrab.xml", 300, 1350);
		tank.aiSystem.targetEnemies();
		assertSame(nearCrab, tank.getWeapon().target);

		// Moved to 500 below the tank, nearCrab drops out of range while farCrab at 300 stays in.
		nearCrab.getMoveSystem().setPos(new Vector2f(300, 1700));
		tank.aiSystem.targetEnemies();
		assertSame("out of range now", farCrab, tank.getWeapon().target);

		// Melee units look three times as far as their range; others only as far.
		farCrab.getMoveSystem().setPos(new Vector2f(300 + 420, 1200));
		farCrab.aiSystem.targetEnemies();
		assertSame(tank, farCrab.getWeapon().target);
		// The guardian is also 420 from the tank, yet it must get no target at that distance.
		Ent guardian = GameHarness.spawn("guardian.xml", 300, 1200 + 420);
		guardian.aiSystem.targetEnemies();
		assertNull(guardian.getWeapon().target);

		Ent hospital = GameHarness.spawn("hospital.xml", 350, 1200);
		// At range 100 neither crab, 420 and 500 away, is in reach; only the hospital, 50 away,
		// is.
		tank.aiSystem.targetingRange = 100;
		tank.aiSystem.targetEnemies();
		assertNull("the hospital, an ally of another team, is no target", tank.getWeapon().target);
		// For farCrab the hospital is 370 away against the tank's 420, so the hospital becomes its
		// nearer target.
		farCrab.aiSystem.targetEnemies();
		assertSame(hospital, farCrab.getWeapon().target);
	}

	@Test
	public void steeringSeeksAtMaxSpeedAndAvoidsOnlyNearby() throws Exception {
		Ent tank = GameHarness.spawn("lightTank.xml", 544, 1500);
		Movable move = tank.getMoveSystem();
		// The target is 400 straight to the right, so the newest force points along +x with no y
		// part.
		tank.aiSystem.seekTarget(new Vector2f(944, 1500), 1);
		Vector2f force = move.forces.get(move.forces.size() - 1);
		assertEquals(0.15f * tank.aiSystem.maxSpeed, force.x, 0.0001);
		assertEquals(0, force.y, 0.0001);

		// Forces are cleared so that forces.get(0) below is whatever the next calls add, if
		// anything.
		move.clearForces();
		tank.aiSystem.avoidTarget(new Vector2f(544 + 400, 1500));
		assertTrue("too far to avoid", move.forces.isEmpty());
		// A target only 40 away with 100 as the second argument gives a force away from the
		// target, twice the size of the earlier seek force.
		tank.aiSystem.seekTarget(new Vector2f(544 + 40, 1500), 100);
		assertEquals("inside the track radius it turns away", -0.3f * tank.aiSystem.maxSpeed, move.forces.get(0).x, 0.0001);
	}

	@Test
	public void aWeaponFiresOnlyWhenItPointsAtTheTarget() throws Exception {
		Ent tank = GameHarness.spawn("lightTank.xml", 544, 1500);
		Ent crab = GameHarness.spawn("babyCrab.xml", 744, 1500);
		Weapon weapon = tank.getWeapon();
		// The weapon's position is set to the tank's so the direction to the crab, 200 to the
		// right, is known without running a frame.
		weapon.pos = tank.getMoveSystem().getPos().copy();
		weapon.target = crab;
		weapon.firing = true;
		weapon.resetFiringTimes();
		// Pointing at 180, away from the crab, the weapon must not fire.
		weapon.angle = 180;
		weapon.calculateFiring(10);
		assertEquals(0, liveBullets(weapon));

		// At 5 degrees one shot is expected, and fireTime must be back at 0 after it.
		weapon.angle = 5;
		weapon.calculateFiring(10);
		assertEquals(1, liveBullets(weapon));
		Ent bullet = null;
		for (Ent b : weapon.bullets) {
			if (!b.getBullet().TYPE.equals("NULL")) {
				bullet = b;
			}
		}
		assertTrue("it flies toward the target", bullet.getMoveSystem().getVelocity().x > 0);
		assertEquals(0, weapon.fireTime, 0);
	}

	@Test
	public void theTurretTurnsTheShortWayRound() throws Exception {
		Ent tank = GameHarness.spawn("lightTank.xml", 544, 1500);
		double ten = Math.toRadians(10);
		// The crab sits 200 from the tank at 10 degrees from the +x axis.
		Ent crab = GameHarness.spawn("babyCrab.xml", 544 + 200 * (float) Math.cos(ten), 1500 + 200 * (float) Math.sin(ten));
		Weapon weapon = tank.getWeapon();
		weapon.pos = tank.getMoveSystem().getPos().copy();
		weapon.target = crab;
		weapon.angle = 350;
		// From 350 the short way to 10 is 20 degrees up through 360, not 340 down, so one call
		// must raise the angle, here to 355.
		weapon.autoTurnTurret(10);
		assertEquals("on through 0 toward 10", 355, weapon.angle, 0.001);
	}

	@Test
	public void aNewBulletTakesItsShootersVelocityAndANullOneIsInert() throws Exception {
		Ent tank = GameHarness.spawn("lightTank.xml", 544, 1500);
		tank.getMoveSystem().setVelocity(new Vector2f(0, 1));
		// The bullet starts at its first vector, (10, 20), and copies the velocity set on the tank
		// whose weapon is passed.
		Bullet bullet = new Bullet("BULLET", new Vector2f(10, 20), new Vector2f(50, 20), tank.getWeapon());
		assertEquals(new Vector2f(0, 1), bullet.getMoveSystem().getVelocity());
		assertEquals(new Vector2f(10, 20), bullet.getMoveSystem().getPos());

		// A "NULL" bullet needs no weapon and starts with no life and zero velocity.
		Bullet inert = new Bullet("NULL", new Vector2f(10, 20), new Vector2f(50, 20), null);
		assertEquals(0, inert.getLife(), 0);
		assertEquals(new Vector2f(0, 0), inert.getMoveSystem().getVelocity());
	}

	@Test
	public void aBulletHurtsAndPushesOnlyAnotherAlliance() throws Exception {
		Ent tank = GameHarness.spawn("lightTank.xml", 544, 1500);
		Ent crab = GameHarness.spawn("babyCrab.xml", 744, 1500);
		Ent scout = GameHarness.spawn("scout.xml", 544, 1700);
		Weapon weapon = tank.getWeapon();
		// nextBullet takes a slot from the weapon's pool, and set loads it from canonicalBullet at
		// the crab's position, aimed right toward (800, 1500).
		Ent bullet = weapon.nextBullet();
		bullet.getBullet().set(weapon.canonicalBullet, crab.getMoveSystem().getPos(), new Vector2f(800, 1500));
		bullet.getBullet().checkforExplode();
		// The crab starts with 80 armour, so it loses exactly one bullet's damage; the hit must
		// also push it along +x and spend the bullet's life.
		assertEquals(80 - bullet.getBullet().damage, crab.getArmor().currentArmor, 0.001);
		assertTrue("pushed along", crab.getMoveSystem().getVelocity().x > 0);
		assertEquals(0, bullet.getBullet().life, 0);

		Ent second = weapon.nextBullet();
		// The scout is on the tank's side, so a bullet exploding at its position must leave its
		// 120 armour untouched.
		second.getBullet().set(weapon.canonicalBullet, scout.getMoveSystem().getPos(), new Vector2f(544, 1800));
		second.getBullet().checkforExplode();
		assertEquals(120, scout.getArmor().currentArmor, 0);
	}
}
