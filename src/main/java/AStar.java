import org.newdawn.slick.util.pathfinding.AStarHeuristic;
import org.newdawn.slick.util.pathfinding.AStarPathFinder;
import org.newdawn.slick.util.pathfinding.Mover;

/**
 * Slick's A* search over an RTSMap. The map's three-argument blocked never blocks, so every step
 * is also checked with TileBasedMapR's blocked, which knows the source tile and the mover.
 */
public class AStar extends AStarPathFinder {

	private TileBasedMapR map;

	public AStar(RTSMap map, int maxSearchDistance, boolean allowDiagMovement, AStarHeuristic heuristic) {
		super(map, maxSearchDistance, allowDiagMovement, heuristic);
		this.map = map;
	}

	@Override
	protected boolean isValidLocation(Mover mover, int sx, int sy, int x, int y) {
		// The super call checks the map bounds first, so blocked only sees tiles on the map.
		return super.isValidLocation(mover, sx, sy, x, y) && !map.blocked(this, sx, sy, x, y);
	}
}
