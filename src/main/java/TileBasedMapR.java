import org.newdawn.slick.util.pathfinding.PathFindingContext;

/**
 * Same methods as Slick's TileBasedMap except the three-argument blocked check. RTSMap implements
 * both interfaces, so one map object serves either one.
 */
public interface TileBasedMapR {

	/**
	 * Get the width of the map from this map
	 * 
	 * @return The width of the map measured in tiles (x-axis)
	 */
	public int getWidthInTiles();
	
	/**
	 * Get the height of the map from this map
	 * 
	 * @return The height of the map measured in tiles (y-axis)
	 */
	public int getHeightInTiles();

	/**
	 * Notification that the path finder visited a given tile. This is
	 * used for debugging new algorithms.
	 * 
	 * @param x The x coordinate of the tile being visited
	 * @param y The y coordinate of the tile being visited
	 */
	public void pathFinderVisited(int x, int y);
	
	/**
	 * Check if the given location would be blocked if approaching it from the
	 * source location
	 * 
	 * @param context The context describing the pathfinding taking place
	 * @param sx The x coordinate of the source location we're moving from
	 * @param sy The y coordinate of the source location we're moving from
	 * @param x The x coordinate of the destination location we're approaching
	 * @param y The y coordinate of the destination location we're approaching
	 * @return True if the location would be blocked
	 */
	public boolean blocked(PathFindingContext context, int sx, int sy, int x, int y);

	/**
	 * Get the cost to traverse a specified location
	 * @param context The context describing the pathfinding taking place
	 * @param tx The x coordinate of the location to move to during the path
	 * @param ty The y coordinate of the location to move to during the path
	 * @return The relative cost to move to the location
	 */
	public float getCost(PathFindingContext context, int tx, int ty);
	
}
