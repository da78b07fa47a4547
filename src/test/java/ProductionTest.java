/*
 * Production through the build page and the world. A factory queues and pays for a scout that
 * heads to a rally point, and clearing the queue stops the build. Placed buildings are refused on
 * walls, finished by the construction manager, and refunded when cancelled.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

public class ProductionTest extends FreshWorld {

	private Ent factory;

	@Before
	public void findTheFactory() {
		// If several factories match, the last one in Game.Ents is kept.
		for (Ent e : Game.Ents) {
			if ("MKI_GROUND_FACTORY".equals(e.TYPE)) {
				factory = e;
			}
		}
	}

	/** The build page's buttons, top down: factory, sentry gun, light tank, scout, GI. */
	private void clickBuildButton(int row) {
		// Each row is the line height plus 6 tall, with 4 between rows; with a line height of 14,
		// row 3 is clicked at y 130 + 20 + 72 + 10 = 232.
		int rowHeight = h.getDefaultFont().getLineHeight() + 6;
		h.scripted.click(Input.MOUSE_LEFT_BUTTON, 78, 130 + rowHeight + row * (rowHeight + 4) + rowHeight / 2);
	}

	private void clickWorld(int button, Vector2f world) {
		Vector2f screen = GameHarness.screenOf(world);
		h.scripted.click(button, (int) screen.x, (int) screen.y);
	}

	@Test
	public void aQueuedUnitIsBuiltPaidAndSentToTheRallyPoint() throws Exception {
		Game.selectedEnts.add(factory);
		h.frames(1);
		// The rally point is 300 to the factory's right; the new scout's target must be that
		// point's tile.
		Vector2f rally = factory.getMoveSystem().getPos().copy().add(new Vector2f(300, 0));
		clickWorld(Input.MOUSE_RIGHT_BUTTON, rally);
		clickBuildButton(3);
		assertEquals(1, factory.getFactory().buildQueue.size());
		float money = Game.playerEconomy.getMoney();

		// 160 frames, 1.6 s, must be enough to build the scout, and its 300 cost must leave the
		// account within 2.
		h.frames(160);
		Ent scout = null;
		for (Ent e : Game.Ents) {
			if ("SCOUT".equals(e.TYPE) && e != Game.scout) {
				scout = e;
			}
		}
		assertNotNull("the scout is built", scout);
		assertEquals(0, factory.getFactory().buildQueue.size());
		assertEquals(money - 300, Game.playerEconomy.getMoney(), 2);
		assertEquals(Game.theMap.getTile(rally), scout.aiSystem.getTarget());
		// Leaving the factory takes a varying time: it arrives after 140 to 210 frames.
		for (int i = 0; i < 400 && scout.getMoveSystem().getPos().distance(rally) >= 100; i++) {
			h.frames(1);
		}
		assertTrue(scout.getMoveSystem().getPos().distance(rally) < 100);
	}

	@Test
	public void clearingTheQueueMidBuildStopsTheBuild() throws Exception {
		Game.selectedEnts.add(factory);
		h.frames(1);
		clickBuildButton(3);
		h.frames(20);
		// Clearing the queue 20 frames into the build must switch off the factory's particle
		// emitter by the next frame.
		factory.getFactory().clearQueue();
		h.frames(1);
		assertFalse(factory.getFactory().particleEmitter.isEnabled());
	}

	@Test
	public void aBuildingIsRefusedOnAWallAndCompletesWhereItFits() throws Exception {
		Game.playerEconomy.setMoney(10000);
		clickBuildButton(0);
		assertTrue(Game.factoryToolActive);
		// Tile (14, 27) lies in wall C, so the placement is refused and the tool stays active.
		clickWorld(Input.MOUSE_LEFT_BUTTON, new Vector2f(14 * 64 + 32, 27 * 64 + 32));
		assertTrue("refused on wall C", Game.constructionManager.buildingsUnderConstruction.isEmpty());
		assertTrue(Game.factoryToolActive);

		Vector2f free = factory.getMoveSystem().getPos().copy().add(new Vector2f(0, 250));
		// 250 below the factory is free ground, so the click starts a building and ends the tool.
		clickWorld(Input.MOUSE_LEFT_BUTTON, free);
		assertFalse(Game.factoryToolActive);
		assertEquals(1, Game.constructionManager.buildingsUnderConstruction.size());
		Ent building = Game.constructionManager.buildingsUnderConstruction.get(0);
		h.frames(20);
		assertTrue(Game.Ents.contains(building));
		assertTrue(Game.playerEconomy.getMoney() < 10000);

		float money = Game.playerEconomy.getMoney();
		// One act with a huge delta must finish the build and give full armour, with 5000 paid in
		// all, within 1.
		Game.constructionManager.act(100000);
		assertFalse(building.underConstruction);
		assertTrue(Game.constructionManager.buildingsUnderConstruction.isEmpty());
		assertEquals(building.getArmor().maxArmor, building.getArmor().currentArmor, 0);
		assertEquals("paid from Uranium", money - 5000, Game.playerEconomy.getMoney(), 1);
	}

	@Test
	public void cancellingABuildingRefundsItsProgress() throws Exception {
		float money = Game.playerEconomy.getMoney();
		clickBuildButton(1);
		assertTrue(Game.sentryToolActive);
		Vector2f free = factory.getMoveSystem().getPos().copy().add(new Vector2f(250, 200));
		clickWorld(Input.MOUSE_LEFT_BUTTON, free);
		Ent sentry = Game.constructionManager.buildingsUnderConstruction.get(0);
		h.frames(100);
		// After 100 frames more than 40 has been spent on the sentry.
		assertTrue(Game.playerEconomy.getMoney() < money - 40);

		Game.selectedEnts.add(sentry);
		// A right click with the unfinished sentry selected cancels it: the money spent comes back
		// and the sentry leaves the world.
		clickWorld(Input.MOUSE_RIGHT_BUTTON, free);
		h.frames(1);
		assertEquals(money, Game.playerEconomy.getMoney(), 1);
		assertFalse(Game.Ents.contains(sentry));
		assertTrue(Game.constructionManager.buildingsUnderConstruction.isEmpty());
	}
}
