/*
 * Runs a unit build queue for an owning entity. Each act tick calls incrementBuilding, which adds
 * buildSpeed times delta to currentProgress and, for team 0, charges that amount to the player
 * economy. Once progress reaches the cost of the queue head, buildNextUnit has generateNextUnit
 * spawn a fresh entity of that type near the factory, then drops the head and resets progress.
 * render draws the head unit growing with progress, plus queue text and the rally marker when the
 * owner is selected.
 */
import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.particles.ConfigurableEmitter;

public class Factory implements system {
	public String TYPE;
	public ArrayList<Ent> buildableEnts = new ArrayList<Ent>();
	public ArrayList<Ent> buildQueue = new ArrayList<Ent>();
	public ArrayList<String> pathsToBuildableEnts = new ArrayList<String>();
	Ent parent; // parent entity of this factory
	// buildSpeed is how much the progress increases per unit of delta
	float currentProgress = 0, buildSpeed = 0, currentUnitCost = 0;
	/**
	 * act, render and die call this emitter directly, so it must be assigned before any of them
	 * runs.
	 */
	ConfigurableEmitter particleEmitter;
	String emitterPath;
	Vector2f rallyPoint;

	public Factory(String type, Ent owner) {
		TYPE = type;
		parent = owner;

		if (TYPE.equals("MKI_GROUND_FACTORY")) {
		}
	}

	public void addToQueue(Ent ent) {
		buildQueue.add(ent);
	}

	public void clearQueue() {
		buildQueue.clear();
		currentProgress = 0;
	}

	public void buildNextUnit() {
		if (!buildQueue.isEmpty()) {
			// This must run before remove(0), because generateNextUnit reads the head of the queue
			// to decide what to spawn.
			generateNextUnit(); // this actually creates the next element in the
								// build queue, should only be called when
								// currentProgress is
								// greater than the cost of the next unit
			buildQueue.remove(0);

			if (buildQueue.isEmpty() == false) {
				Ent currentEnt = buildQueue.get(0);
				currentUnitCost = currentEnt.getCommodity().getCost();
			}

			currentProgress = 0; // next unit build progress starts at 0
		}
	}

	public void generateNextUnit() {
		if (!buildQueue.isEmpty()) {
			// A new entity is loaded from the queued entity's TYPE rather than reusing the queued
			// object. It is placed at the factory position plus a random offset of 0 to 5 on each
			// axis.
			Ent nextEnt = Game.entIO.loadEnt(buildQueue.get(0).TYPE, true);
			nextEnt.getMoveSystem().setPos(
					new Vector2f(parent.getMoveSystem().pos.x
							+ Utility.generator.nextFloat() * 5f,
							parent.getMoveSystem().pos.y
									+ Utility.generator.nextFloat() * 5f));

			if (rallyPoint != null)
				nextEnt.aiSystem.setTarget(new Vector2f(rallyPoint.x,
						rallyPoint.y));
			else {
				// The default target is 500 to the right of the factory. It is also saved as
				// rallyPoint, so every later unit takes the branch above and goes to the same
				// spot.
				nextEnt.aiSystem.setTarget(new Vector2f(parent.getMoveSystem().pos.x + 500,
						parent.getMoveSystem().pos.y)); // if there's no rally point set for the factory, set it to a place near the factory
				rallyPoint = new Vector2f(parent.getMoveSystem().pos.x + 500,
						parent.getMoveSystem().pos.y);
			}

			// The spawned unit takes the factory owner's alliance and team.
			nextEnt.aiSystem.alliance = parent.aiSystem.alliance;
			nextEnt.aiSystem.team = parent.aiSystem.team;

			Game.addEnt(nextEnt);
		}
	}

	public void incrementBuilding(int delta) {
		if (!buildQueue.isEmpty()) {
			Ent currentEnt = buildQueue.get(0);
			currentUnitCost = currentEnt.getCommodity().getCost();

			// Team 0 builds only while the player has money above zero and pays for each step of
			// progress, while other teams build for free. For example, buildSpeed 0.05 and delta
			// 20 add 1 to progress and remove 1 money.
			if (Game.playerEconomy.getMoney() > 0 || parent.aiSystem.team != 0) {
				currentProgress += buildSpeed * delta;

				if (parent.aiSystem.team == 0)
					Game.playerEconomy.removeMoney(buildSpeed * delta);
			}

			// With a cost of 100, buildSpeed 0.05 and delta 16, each tick adds 0.8, so the unit
			// finishes after 125 ticks.
			if (unitDone()) {
				buildNextUnit();
			}
		}

	}

	/**
	 * A cost of 0 counts as done at once, even with no progress.
	 */
	public boolean unitDone() {
		if (currentProgress >= currentUnitCost)
			return true;
		else
			return false;
	}

	@Override
	public void act(int delta) {
		incrementBuilding(delta);

		// The emitter runs only while a unit is partly built. The MONSTER check comes afterwards
		// so that it overrides this for such owners.
		if (currentProgress > 0f) {
			particleEmitter.setEnabled(true);
			particleEmitter.setPosition(parent.getMoveSystem().pos.x,
					parent.getMoveSystem().pos.y);
		} else {
			particleEmitter.setEnabled(false);
		}

		if (parent.TYPE.contains("MONSTER"))
			particleEmitter.setEnabled(false);
	}

	@Override
	public void render(Graphics g) {
		// Within this class, progress rises above zero only while the queue has a head, because
		// clearQueue and buildNextUnit reset it to 0.
		if (currentProgress > 0) {
			if (buildQueue.get(0).img != null
					&& parent.aiSystem.TYPE.equals("MONSTER") == false) {
				Image img = buildQueue.get(0).img.getImage(0).getScaledCopy(1f);

				// The preview is scaled by this fraction about the owner's position. At 0.5, a
				// 64-pixel image is drawn 32 pixels wide, starting 16 pixels left of the centre.
				float percentComplete = currentProgress / currentUnitCost;

				img.drawFlash(parent.getMoveSystem().pos.x - img.getWidth()
						* percentComplete / 2, parent.getMoveSystem().pos.y
						- img.getHeight() * percentComplete / 2, img.getWidth()
						* percentComplete, img.getHeight() * percentComplete, new Color(255, 255, 255));
						
			}
			if(Game.selectedEnts.contains(parent)){
				g.setColor(new Color(0,0,0,80));
				// The percentage is truncated by the int cast, so 0.379 shows as 37%.
				g.drawString("UNITS IN QUEUE: " + buildQueue.size() + " PERCENT COMPLETE: " + (int)( (currentProgress / currentUnitCost)*100) + "%", parent.getMoveSystem().pos.x
					- parent.getMoveSystem().radius, parent.getMoveSystem().pos.y + parent.getMoveSystem().radius + 30);
			}
		}
		

		// The rally point is marked with a 20 by 20 square centred on it, only while the owner is
		// selected.
		if (rallyPoint != null) {
			if(Game.selectedEnts.contains(parent)){
				g.setColor(new Color(255, 255, 0, 100));
				g.fill(new Rectangle(rallyPoint.x - 10, rallyPoint.y - 10, 20,20));
				g.setColor(Color.black);
				g.drawString("RALLY POINT", rallyPoint.x + 25, rallyPoint.y - 10);
			}
		}
	}
	
	public void die(){
		particleEmitter.setEnabled(false);
	}

	/**
	 * The given vector itself is stored; generateNextUnit copies it into a new vector for each
	 * unit's target.
	 */
	public void setRallyPoint(Vector2f point) {
		rallyPoint = point;
	}
}
