/*
 * Turns a Tiled map into game data by scanning each tile on each layer for custom properties,
 * which give passability, control points, the player spawn and the monster spawn. The map then
 * answers the path finder: the five-argument blocked combines the collision grid with the mover's
 * radius, and getCost reads costMap. init must run after the constructor, because it puts a
 * hospital on each control point and places the player factory and monster at the scanned spawns.
 * Those hospitals stay index-aligned with controlPoints, and checkNeutralStructures and
 * checkStatus turn their loss into the win and lose flags.
 */
import java.util.ArrayList;
import java.util.Collections;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.tiled.TiledMap;
import org.newdawn.slick.util.pathfinding.PathFindingContext;
import org.newdawn.slick.util.pathfinding.TileBasedMap;

public class RTSMap implements TileBasedMapR,TileBasedMap
{
	TiledMap map;
	/**
	 * Indexed [x][y] in tiles; true means passable.
	 */
	boolean[][] collisionmap;
	public float[][] costMap;
	public Ent theMonster;
	public boolean winCondition;
	public boolean loseCondition;
	ArrayList<Vector2f> controlPoints = new ArrayList<Vector2f>();
	ArrayList<Ent> neutralStructures = new ArrayList<Ent>();
	
	Vector2f spawnPoint;
	Vector2f monsterSpawn;
	public RTSMap(TiledMap m)
	{
		map = m;
		
		collisionmap = new boolean[m.getWidth()][m.getHeight()];
		costMap = new float[m.getWidth()][m.getHeight()];
		
		for(int r = 0; r < collisionmap.length; r++)
		{
			for(int c = 0; c < collisionmap[r].length; c++)
			{
				collisionmap[r][c] = true;
			}
		}
		for(int x = 0; x < m.getWidth(); x++)
		{
			for(int y = 0; y < m.getHeight(); y++)
			{
				for(int layer = 0; layer < map.getLayerCount(); layer++)
				{
					// A tile is passable only when no layer gives a Passable value other than 1,
					// because a missing property defaults to 1.
					int property = Integer.parseInt(m.getTileProperty(m.getTileId(x, y, layer), "Passable", "1"));
					if(property != 1)
						collisionmap[x][y] = false;
							
					int controlPoint = Integer.parseInt(m.getTileProperty(m.getTileId(x, y, layer), "Cpoint", "0"));
					if(controlPoint != 0)
					{
				
						// Stored in pixels at the tile centre; with 32-pixel tiles, tile x=3 gives
						// 3*32+16=112. A tile carrying the property on several layers adds one
						// point per layer.
						controlPoints.add(new Vector2f(x*map.getTileWidth()+map.getTileWidth()/2, y*map.getTileHeight()+map.getTileHeight()/2));
						
					}
					int spawn = Integer.parseInt(m.getTileProperty(m.getTileId(x, y, layer), "isSpawn", "0"));
					if(spawn != 0)
					{
						spawnPoint = new Vector2f(x*map.getTileWidth()+map.getTileWidth()/2, y*map.getTileHeight()+map.getTileHeight()/2);
						// The camera moves to each spawn found, so the last spawn in scan order
						// wins.
						Game.Camera.getMoveSystem().setPos(spawnPoint.copy());
					}
					int mspawn = Integer.parseInt(m.getTileProperty(m.getTileId(x, y, layer), "MSpawn", "0"));
					if(mspawn != 0)
					{
						monsterSpawn = new Vector2f(x*map.getTileWidth()+map.getTileWidth()/2, y*map.getTileHeight()+map.getTileHeight()/2);
					}
				}
			}
					
		}
	}
	
	/**
	 * Expects theMonster to be set, so it must come after init. If the monster dies and the
	 * hospitals are lost at the same check, the player still wins.
	 */
	public void checkStatus()
	{
		if(theMonster.getArmor().armorDepleted) winCondition = true;
		if(neutralStructures.size() <= 0) loseCondition = true;
		if(winCondition && loseCondition)
		{
			loseCondition = false;
		}
	}
	
	/**
	 * Relies on neutralStructures[i] sitting on controlPoints[i], as init builds them in the same
	 * order. The matching indices are removed from both lists, and the method returns true when at
	 * least one structure was removed.
	 */
	public boolean checkNeutralStructures()
	{
		ArrayList<Integer> removals = new ArrayList<Integer>();
		for(Ent e : neutralStructures)
		{
			if(e.hasArmor)
			{
				if(e.getArmor().armorDepleted)
				{
					removals.add(neutralStructures.indexOf(e));
				}
			}
		}
		
		//remove from the back so earlier removals don't shift later indices
		Collections.reverse(removals);
		for(Integer i : removals)
		{
			neutralStructures.remove(i.intValue());
			controlPoints.remove(i.intValue());
		}
		if(removals.size() >0) 
			return true;
		return false;
	}
	public void init()
	{
		//Place a hospital on every control point
		for(Vector2f v: controlPoints)
		{
			Ent control = Game.entIO.loadEnt("hospital.xml");
			control.getMoveSystem().setPos(v);
			neutralStructures.add(control);
			Game.Ents.add(control);
		}
		
		//Build initial factory
		Ent playerFactory = Game.entIO.loadEnt("mkIGroundFactory.xml");
		playerFactory.getMoveSystem().setPos(spawnPoint.copy());
		Game.Ents.add(playerFactory);
		theMonster = Game.entIO.loadEnt("testMonster.xml");
		theMonster.getMoveSystem().setPos(monsterSpawn.copy());
		Game.Ents.add(theMonster);
	}
	/**
	 * Converts a pixel position to tile coordinates by truncating; with 32-pixel tiles, (70,40)
	 * gives (2,1).
	 */
	public Vector2f getTile(Vector2f num)
	{
		float x = num.x;
		float y = num.y;
		int currentTileX = (int)(x/map.getTileWidth());
		int currentTileY = (int)(y/map.getTileHeight());
		return new Vector2f(currentTileX,currentTileY);
	}
	
	@Override
	public boolean blocked(PathFindingContext pathfinder, int sx, int sy,
			int x, int y) {
		AI ai = (AI)pathfinder.getMover();
		// A mover wider than one tile needs every in-bounds tile within two steps of the target, a
		// 5x5 square, to be passable.
		if(ai.parent.getMoveSystem().radius > map.getTileWidth()){
			for(int indexx = -2; indexx <=2; indexx++){
				for(int indexy = -2; indexy <=2; indexy++){
					if(indexx+x < collisionmap.length && indexy+y < collisionmap[0].length && x+indexx >=0 && y+indexy >=0){
						if(collisionmap[indexx+x][indexy+y] == false)
							return true;
					}
				}
			}
		}
		else{
			if(collisionmap[x][y] == false)
				return true;
		}
		// Checks the tile next to the source in the direction of travel, so a diagonal step is
		// refused when either orthogonal neighbour is impassable.
		if(sx < x && collisionmap[sx+1][sy] == false)
			return true;
		if(sx > x && collisionmap[sx-1][sy] == false)
			return true;
		if(sy < y && collisionmap[sx][sy+1] == false)
			return true;
		if(sy > y && collisionmap[sx][sy-1] == false)
			return true;
		return false;
	}
	

	@Override
	public boolean blocked(PathFindingContext pathfinder, int x, int y) {
		return false;
	}

	@Override
	public float getCost(PathFindingContext pathfinder, int x, int y) {
		AI ai = (AI)pathfinder.getMover();
		// Movers with a radius of 100 or more see every tile at zero cost.
		if(ai.parent.getMoveSystem().radius < 100){
			return costMap[x][y];
		}
		return 0;
	}

	@Override
	public int getHeightInTiles() {
		return map.getHeight();
	}

	@Override
	public int getWidthInTiles() {
		return map.getWidth();
	}

	@Override
	public void pathFinderVisited(int x, int y) {
		
	}

	public void render(Graphics g) {
		
	}
	
}
