/*
 * Per-frame behaviour for one game entity. act(delta) picks a routine from the TYPE string and
 * runs it each frame: it marks the tiles the entity stands on in the shared cost map, counts down
 * any pause, picks the nearest enemy and fires at it, and steers by adding forces to the parent's
 * move system. setTarget turns a world point into a tile, runs an A* search, and resets the step
 * counter. moveAlongPath then follows that path tile by tile and aims at the exact world point on
 * the last step. Every instance reads and writes the shared Game.Ents list and the map's cost map.
 */
import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Sound;
import org.newdawn.slick.geom.Line;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.tiled.TiledMap;
import org.newdawn.slick.util.pathfinding.Mover;
import org.newdawn.slick.util.pathfinding.Path;
import org.newdawn.slick.util.pathfinding.heuristics.ManhattanHeuristic;

public class AI implements system, Mover {
	
	
	//The type of mobile (e.g. VEHICLE or INFANTRY)
	String TYPE; 
	
	//The team and alliance to which the mobile belongs
	int team, alliance;
	int level;
	
	//The mobile that owns this aiSystem
	Ent parent;
	
	//The tiled map object in the Game
	TiledMap map = Game.currentMap;
	ArrayList<Ent> entlist = Game.Ents;
	
	//The target location
	Vector2f target; //grid coordinates once set
	Vector2f gridPosition; //grid coordinates
	
	//The AStar object used for pathfinding
	AStar pathfinder;
	
	//The path to the target
	Path pathtoTarget;
	/**
	 * Index into pathtoTarget of the step being sought. setTarget resets it to 0, and
	 * moveAlongPath moves it on to 1 at once because step 0 is the tile the entity already stands
	 * on.
	 */
	int currentStep = 0;
	
	//The movement speed
	float maxSpeed; 
	
	//Distance used to decide when a path step has been reached
	float formfactor = 200;
	
	float repelfactor = 0.5f;
	
	//How far ahead to project movement when checking for collisions
	float predictionSteps = 200;
	
	/**
	 * Pixel range for picking enemies. Melee units use three times this range (3000), and
	 * pursueTarget uses half of it (500) as its tracking radius.
	 */
	float targetingRange = 1000;
	
	private boolean stopped = false;
	
	private int waittime; //waits for "waittime" milliseconds before responding
	
	private int cooldown;
	
	/**
	 * World-space copy of the target, kept because target itself is overwritten with tile
	 * coordinates. moveAlongPath seeks this point on the final path step.
	 */
	private Vector2f absTarget;
	
	public String attackStyle; //infantry, melee, etc...
	
	/**
	 * Enemy chosen by targetEnemies this frame, or null. While it is set, melee units ignore
	 * setTarget calls.
	 */
	private Ent targetEnt;
	
	/**
	 * Starts at -1 so the first structure count monsterAIRoutine compares against always differs
	 * and sends out a team-wide order.
	 */
	private int numNeutralStructures = -1;
	
	public ArrayList<String> soundPaths;
	public ArrayList<String> moveSoundPaths;
	
	public ArrayList<Sound> Sounds;
	public ArrayList<Sound> moveSounds;
	
	public AI(){
		if(Game.theMap != null){
			pathfinder = new AStar(Game.theMap,55,true,new ManhattanHeuristic(1));
		}
	}
	
	/**
	 * The pathfinder is built only if Game.theMap already exists. Without it, findPath does
	 * nothing and the entity can only steer by forces.
	 */
	public AI(String type, int teamNumber, int allianceNumber, Ent ent){
		TYPE = type;
		team = teamNumber;
		alliance = allianceNumber;
		parent = ent;
		if(Game.theMap != null){
			pathfinder = new AStar(Game.theMap,55,true,new ManhattanHeuristic(1));
		}
		
		initializeType();
		
	}
	
	/**
	 * Steering between units. The entity's velocity is projected predictionSteps frames ahead as a
	 * line. If that line crosses another collidable unit's hitbox, both units are pushed apart. If
	 * the hitboxes already overlap, a direct push and a speed cut are applied.
	 */
	public void avoidotherUnits(){
		if(!TYPE.equals("MONSTER")){
			//loop through all other entities and avoid units that intersect near future positions
			for (Ent e: Game.Ents){
				// Only other entities with AI and a collidable mover count. Team 2 also ignores
				// monsters, so it neither swerves around them nor is pushed by them.
				if(e.hasAI && parent != e && e.getMoveSystem().collidable && !(team == 2 && e.aiSystem.TYPE.equals("MONSTER"))){
					Vector2f movementVector = parent.getMoveSystem().velocity.copy();
					float x = parent.getMoveSystem().pos.x;
					float y = parent.getMoveSystem().pos.y;
					
					// Example: velocity (0.1, 0) with predictionSteps 200 gives a line reaching 20
					// pixels to the right of the current position.
					Line moveLine = new Line(x,y, movementVector.getX()*predictionSteps+x,movementVector.getY()*predictionSteps+y);
					
					movementVector = e.getMoveSystem().velocity.copy();
					x = e.getMoveSystem().pos.x;
					y = e.getMoveSystem().pos.y;
					
					if(!(attackStyle != null && attackStyle.contains("INFANTRY") && e.aiSystem.team == team && e.aiSystem.TYPE.equals(TYPE))){ //infantry do not get obstructed
					if(moveLine.intersects(e.getMoveSystem().hitbox)){
						avoidTarget(e.getMoveSystem().pos);
						e.aiSystem.avoidTarget(parent.getMoveSystem().pos); //the other Ent turns away too
						
						// A unit already paused, or one with no target, does not restart its 300
						// ms pause. This keeps repeated hits on later frames from stretching the
						// pause forever.
						if(target != null && waittime<=0){
							wait(300); //to adjust for obstructions not naturally avoided
						}
					}
					}
					
					// The push is 0.3 of the vector between the two centres, so units that overlap
					// deeply are pushed harder. The velocity is also cut to 30% in the same frame.
					if(parent.getMoveSystem().hitbox.intersects(e.getMoveSystem().hitbox)){
						Vector2f repulsiveForce = parent.getMoveSystem().pos.copy();
						repulsiveForce.sub(e.getMoveSystem().pos);
						repulsiveForce.scale(0.3f);
						parent.getMoveSystem().forces.add(repulsiveForce);
						parent.getMoveSystem().velocity.scale(0.3f);
						
						if(e.aiSystem.TYPE.equals("MONSTER") && team == 0){
							//player ents dying on impact with monster
							parent.die();
						}
					}
				}
			}
		}
	}
	
	public boolean isStopped() {
		return stopped;
	}

	public void stop() {
		this.stopped = true;
	}
	
	public void start(){
		this.stopped = false;
	}

	/**
	 * Sets a pause only. act counts it down by delta and holds the unit stopped until it reaches
	 * zero, and findPath refuses to search while it is positive.
	 */
	public void wait(int millis){
		waittime = millis;
	}
	
	/**
	 * Needs target to be in tile coordinates already (setTarget does this). The search runs from
	 * the entity's current tile.
	 */
	public void findPath(){
		if(target != null && pathfinder != null && waittime<=0){
			findGridPosition();
			
			// Only targets with both tile coordinates strictly above 0 and below the map's width
			// and height are searched. Anything else leaves the old path in place.
			if(target.getX()>0 && target.getY()>0 && target.getX()< Game.currentMap.getWidth() && target.getY()<Game.currentMap.getHeight()){
			Path tempPath = null;
			
			if(target!= null && gridPosition != null && pathfinder != null){
				tempPath = pathfinder.findPath(this, (int)gridPosition.getX(), (int)gridPosition.getY(), (int)target.getX(), (int)target.getY());
			}
			
			// A failed search returns null and does not clear the path already being followed.
			if(tempPath != null){
				pathtoTarget = tempPath;
			}
			}
		}
	}
	
	public void initializeType(){
	}
	
	/**
	 * Every collidable rectangle's centre is handed to avoidTarget, which only pushes when that
	 * centre is within the hitbox's bounding radius plus 90 pixels.
	 */
	public void avoidWalls(){
		for(Rectangle r : parent.getMoveSystem().collidableRects){
			avoidTarget(new Vector2f(r.getCenterX(),r.getCenterY()));
		}
	}
	
	/**
	 * Example: position (130, 70) on 32-pixel tiles gives tile (4, 2). The cast truncates toward
	 * zero.
	 */
	public void findGridPosition(){
		//translates a world position to a grid location
		int currentTileX, currentTileY;
		currentTileX = (int)(parent.getMoveSystem().pos.x / Game.currentMap.getTileWidth() );
		currentTileY =  (int)(parent.getMoveSystem().pos.y  / Game.currentMap.getTileHeight());
		gridPosition = new Vector2f(currentTileX,currentTileY);
	}
	
	/**
	 * Overwrites target in place, so it must run exactly once on a world-space value. A second
	 * call would divide tile indices by the tile size again.
	 */
	public void fitTargettoGrid(){
		int currentTileX, currentTileY; //could possibly make this a little more efficient
		currentTileX = (int)(target.x / Game.currentMap.getTileWidth() );
		currentTileY =  (int)(target.y  / Game.currentMap.getTileHeight());
		target = new Vector2f(currentTileX,currentTileY);
	}
	
	public Vector2f fitToGrid(Vector2f v){
		int currentTileX, currentTileY; //could possibly make this a little more efficient
		currentTileX = (int)(v.x / Game.currentMap.getTileWidth() );
		currentTileY =  (int)(v.y  / Game.currentMap.getTileHeight());
		return new Vector2f(currentTileX,currentTileY);
	}
	
	/**
	 * Order matters: the cost map is marked before the pause countdown, and for mobile types
	 * findGridPosition runs before anything that reads gridPosition.
	 */
	public void act(int delta) {
		
		if(parent.getMoveSystem().collidable){
			notifyMap();
		}
		
		// Example: wait(300) with 16 ms frames keeps the unit stopped for 19 frames. On the frame
		// the countdown crosses zero, the unit restarts and waittime is reset to exactly 0.
		if(waittime > 0){
			waittime -= delta;
			stop();
			if(waittime <= 0){
				start();
				waittime = 0;
			}
		}	
		
		// Mobile combat types. Sentry guns and control points below skip movement entirely.
		if(TYPE.equals("LIGHT_TANK") || TYPE.equals("LIGHT_GROUND_VEHICLE") || TYPE.equals("MONSTER") || TYPE.equals("MONSTER_GUARDIAN")){ //tanks patrol
			
			if(TYPE.equals("MONSTER")){
				monsterAIRoutine();
			}
			findGridPosition();
			avoidWalls();
			targetEnemies();
			shootAtTarget();
			avoidotherUnits();
			
			// Ranged non-guardian units follow their path only when not stopped. Melee units and
			// guardians chase targetEnt if they have one. Melee units without a target fall back
			// to the path, and guardians without one do not move here.
			if(!isStopped() && !attackStyle.equals("MELEE") && !TYPE.equals("MONSTER_GUARDIAN")){
				moveAlongPath();
			}
			else if (attackStyle.equals("MELEE") || TYPE.equals("MONSTER_GUARDIAN")){
				if(targetEnt != null){
					pursueTarget();
				}
				else if(!TYPE.equals("MONSTER_GUARDIAN")){
					moveAlongPath();
				}
			}
		}
		
		if(TYPE.equals("MONSTER_GUARDIAN")){
			
			guardMonster();
			
		}
		
		if(TYPE.equals("SENTRY_GUN")){
			targetEnemies();
			shootAtTarget();
			avoidotherUnits();
		}
		
		if(TYPE.equals("CONTROL_POINT")){
			avoidotherUnits();
		}
		
	}
	
	/**
	 * Guardians stay within 400 pixels of the monster and are pushed away when they crowd it. Once
	 * the monster's weapon has a target, they also steer toward the nearest unit of another team.
	 */
	public void guardMonster(){
		if(parent.getMoveSystem().pos.distance(Game.theMap.theMonster.getMoveSystem().pos) > 400){
			seekTarget(Game.theMap.theMonster.getMoveSystem().pos, 1f); //seek the monster if too far away
		}
		else{
			avoidTarget(Game.theMap.theMonster.getMoveSystem().pos);
		}
		
		if(Game.theMap.theMonster.getWeapon().target != null){
			seekNearestUnit();
		}
	}
	
	
	/**
	 * Counts guardians on every team, not only this one.
	 */
	public int numGuardians(){
		int count = 0;
		for (Ent e:Game.Ents){
			if(e.hasAI && e.aiSystem.TYPE.equals("MONSTER_GUARDIAN")){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * This local target shadows the field and defaults to (0, 0), so with no unit of another team
	 * present the entity steers toward the map origin.
	 */
	public void seekNearestUnit(){
		float minDistance = Float.POSITIVE_INFINITY;
		
		Vector2f target = new Vector2f(0,0);
		
		for(Ent e: Game.Ents){
			if(e.hasAI == true && e.aiSystem.team != team){
				if(parent.getMoveSystem().pos.distance(e.getMoveSystem().pos) < minDistance){
					minDistance = parent.getMoveSystem().pos.distance(e.getMoveSystem().pos);
					target = e.getMoveSystem().pos.copy();
				}
			}
		}
		
		seekTarget(target, 1f);
	}
	
	/**
	 * Retargets to the nearest control point when there is no target or path, when
	 * checkNeutralStructures returns true, or when speed drops to 0.3 or below. Each of these
	 * calls setTarget and so runs a new path search.
	 */
	public void monsterAIRoutine(){
		
		boolean destroyed = Game.theMap.checkNeutralStructures();
		
		if( getTarget() == null || pathtoTarget == null  || destroyed || parent.getMoveSystem().getVelocity().length() <= 0.3f){
			//target the nearest control point if there is no target or path, velocity is low, or a structure was destroyed
			setTarget(new Vector2f(nearestControlPoint().getX(), nearestControlPoint().getY()));
		}
		
		// Spawning stops once five units are queued or the team has 25 units. Each pick is a coin
		// flip, and once more than five guardians exist every spawn is a babyCrab.
		if(parent.getFactory().buildQueue.size() < 5 && Game.numUnits(team) < 25){
			//randomly select a type of unit, create in factory
			if(Utility.generator.nextInt(2) == 0 || numGuardians() > 5){
				//add babyCrab
				parent.getFactory().addToQueue(Game.entIO.loadEnt("babyCrab.xml"));
			}
			else{
				//add guardian
				parent.getFactory().addToQueue(Game.entIO.loadEnt("guardian.xml"));
			}
			
		this.parent.getFactory().setRallyPoint(nearestControlPoint().copy());
		}
		
		//re-assign targets if new structure captured!!
		if(destroyed && Game.theMap.neutralStructures.size() != numNeutralStructures ){
			// Sends every unit of this team to the rally point. Storing the new count stops the
			// order from repeating until the structure count changes again.
			Game.orderAllTeamUnits(team, parent.getFactory().rallyPoint.copy());
			numNeutralStructures = Game.theMap.neutralStructures.size();
		}
	}
	
	/**
	 * Large units, with a radius of at least half a tile, mark every tile their radius spans.
	 * Smaller ones mark only their centre tile.
	 */
	public void notifyMap(){
		//write the current grid position to the map
		ArrayList<Vector2f> gridPositions;
		
		if(parent.getMoveSystem().radius >= Game.currentMap.getTileHeight()/2){
			gridPositions = findAllGridPositions();
		}
		else{
			gridPositions = new ArrayList<Vector2f>();
			findGridPosition();
			gridPositions.add(gridPosition);
		}
		for(Vector2f gPosition: gridPositions){
			if(Game.theMap != null && Game.theMap.costMap != null && gPosition != null && gPosition.x < Game.theMap.getWidthInTiles() && gPosition.y < Game.theMap.getHeightInTiles() && gPosition.x > 0 && gPosition.y > 0){
				// Each frame adds 20 cost up to a cap of 200, so a tile reaches the cap after 10
				// frames of being occupied. Only tiles with coordinates of at least 1 and below
				// the map size in tiles are written.
				Game.theMap.costMap[(int)gPosition.x][(int)gPosition.y]+=20;
				
				if(Game.theMap.costMap[(int)gPosition.x][(int)gPosition.y] > 200f){
					Game.theMap.costMap[(int)gPosition.x][(int)gPosition.y] = 200f;
				}
			}
		}
		
	}
	/**
	 * Example: radius 40 on 32-pixel tiles gives a bound of 1.25, so the offsets run from -1 to 1
	 * on each axis, a 3×3 block of 9 tiles around gridPosition.
	 */
	public ArrayList<Vector2f> findAllGridPositions(){
		findGridPosition();
		ArrayList<Vector2f> collisions = new ArrayList<Vector2f>();
		//find the tiles spanned by the unit's radius around its grid position
		
		for(int xindex = (int)(-1*(parent.getMoveSystem().radius*2)/Game.currentMap.getTileWidth()/2); xindex <= (parent.getMoveSystem().radius*2 / Game.currentMap.getTileWidth()/2); xindex++){
			for(int yindex = (int)(-1*(parent.getMoveSystem().radius*2)/Game.currentMap.getTileHeight()/2); yindex <= (parent.getMoveSystem().radius*2 / Game.currentMap.getTileHeight()/2); yindex++){
				collisions.add(new Vector2f(gridPosition.getX()+xindex,gridPosition.getY()+yindex));
			}
		}
		
		return collisions;
	}
	
	
	/**
	 * Linear scan for the closest point. The index is looked up by indexOf, so with equal points
	 * the first match is returned.
	 */
	public Vector2f nearestControlPoint(){
		//returns the actual coordinate
		float minDistance = Float.POSITIVE_INFINITY;
		int index = -1;
		for(Vector2f point: Game.theMap.controlPoints){
			if(parent.getMoveSystem().pos.distance(point) < minDistance){
				minDistance = parent.getMoveSystem().pos.distance(point);
				index = Game.theMap.controlPoints.indexOf(point);
			}
		}
		// With no control points, the entity's own position is returned, which makes the monster
		// target where it already is.
		if(index == -1){
			return parent.getMoveSystem().pos;
		}
		else{
			return Game.theMap.controlPoints.get(index).copy();
		}
	}
	
	/**
	 * Firing simply follows whether targetEnemies left a weapon target this frame.
	 */
	public void shootAtTarget() {
		
		if(parent.getWeapon().target != null){
			parent.getWeapon().firing = true;
		}
		else{
			parent.getWeapon().firing = false;
		}
	}
	
	/**
	 * Steers toward the enemy while it is more than 500 pixels away. Inside that radius seekTarget
	 * switches to avoidTarget, which pushes only once the enemy is within the hitbox's bounding
	 * radius plus 90 pixels.
	 */
	public void pursueTarget(){
		seekTarget(targetEnt.getMoveSystem().pos, targetingRange/2f);
	}
	
	/**
	 * Candidates must differ in both alliance and team. Distance is measured to the enemy's edge
	 * (centre distance minus its radius). With no candidate in range, both targetEnt and the
	 * weapon target are cleared.
	 */
	public void targetEnemies(){
		
		float mindistance = Float.POSITIVE_INFINITY;
		
		Ent closestEnt = null;
		
		for(Ent e : Game.Ents){
			if(e.hasAI == true && e.aiSystem.alliance != alliance && e.aiSystem.team != team){
				
				if(attackStyle.equals("MELEE")){

					// Example: an enemy of radius 30 at centre distance 2500 gives 2470. That is
					// inside the melee range of 3000 but outside the ranged limit of 1000.
					if(e.getMoveSystem().pos.distance(parent.getMoveSystem().pos)-e.getMoveSystem().radius < targetingRange*3 && e.getMoveSystem().pos.distance(parent.getMoveSystem().pos)-e.getMoveSystem().radius < mindistance){
						mindistance = e.getMoveSystem().pos.distance(parent.getMoveSystem().pos)-e.getMoveSystem().radius;
						closestEnt = e;
					}
				}
				else{
					if(e.getMoveSystem().pos.distance(parent.getMoveSystem().pos)-e.getMoveSystem().radius < targetingRange && e.getMoveSystem().pos.distance(parent.getMoveSystem().pos)-e.getMoveSystem().radius < mindistance){
						mindistance = e.getMoveSystem().pos.distance(parent.getMoveSystem().pos)-e.getMoveSystem().radius;
						closestEnt = e;
					}
				}
			}
		}
		
		if(closestEnt != null){
			targetEnt = closestEnt;
			parent.getWeapon().target = closestEnt;
		}
		else{
			 parent.getWeapon().target = null;
			 targetEnt = null;
		}
	}
	
	/**
	 * Steps are in tile coordinates. Each one is reached when the entity comes within
	 * formfactor/4, which is 50 pixels. Running off the end, or having no path, stops the unit and
	 * drops the path.
	 */
	public void moveAlongPath(){
		
		if(pathtoTarget != null && currentStep < (pathtoTarget.getLength())){
			
			start(); //flags the ent as not being halted
			
			if(currentStep == 0){
				currentStep = 1;
			}
			
			Vector2f nextStep = new Vector2f(pathtoTarget.getX(currentStep),pathtoTarget.getY(currentStep));
			 
			// Middle steps are aimed at tile centres. The last step aims at absTarget, so the unit
			// ends on the exact point that was ordered rather than the centre of its tile.
			if(currentStep != pathtoTarget.getLength() - 1){
				nextStep = deGrid(nextStep); //seek converted grid coordinates
			}
			else{
				nextStep = absTarget;
			}
			if(parent.getMoveSystem().pos.distance(nextStep) < formfactor/4){
				currentStep += 1; //target next location
			}
			else{
				seekTarget(nextStep, 1);
			}
		}
		else{
			//finished a path, if there is no other target idle
			stop();
			pathtoTarget = null;
		}
	}
	
	/**
	 * Steering toward a desired velocity. desired is maxSpeed pointing at targ, and the force
	 * added is 0.15 × (desired − velocity). Example: at rest with maxSpeed 2 and targ directly
	 * right, the force is (0.3, 0).
	 */
	public void seekTarget(Vector2f targ, float trackRadius){
		if(targ != null && parent.getMoveSystem().pos.distance(targ) >= trackRadius){
			//find direction from parent Ent to target
				Vector2f desired = parent.getMoveSystem().pos.copy();	
				desired.sub(targ);
				desired.normalise();
				desired.scale(maxSpeed);
				desired.scale(-1);
			
				Vector2f attractiveForce = parent.getMoveSystem().velocity.copy();
				attractiveForce.sub(desired);
				attractiveForce.scale(-0.15f);
			
				parent.getMoveSystem().forces.add(attractiveForce);
			}
		else if(parent.getMoveSystem().pos.distance(targ) < trackRadius){
			avoidTarget(targ);
		}
		}

	/**
	 * Acts only within the hitbox's bounding radius plus 90 pixels. desired is twice maxSpeed
	 * pointing away from targ, and the force added is 0.15 × (desired − velocity).
	 */
	public void avoidTarget(Vector2f targ){
		if(parent.getMoveSystem().pos.distance(targ) <= parent.getMoveSystem().hitbox.getBoundingCircleRadius()+90 && targ != null){
			//find direction from parent Ent to target
			Vector2f desired = parent.getMoveSystem().pos.copy();	
			desired.sub(targ);
			desired.normalise();
			desired.scale(maxSpeed*2);
			
			Vector2f repulsiveForce = parent.getMoveSystem().velocity.copy();
			repulsiveForce.sub(desired);
				repulsiveForce.scale(-0.15f);
				
				parent.getMoveSystem().forces.add(repulsiveForce);
		}
	}

	/**
	 * Example: tile (4, 2) on 32-pixel tiles becomes (144, 80), the centre of that tile rather
	 * than its corner.
	 */
	public Vector2f deGrid(Vector2f p){
		//converts a grid coordinate to a screen coordinate
		float tileX = p.getX();
		float tileY = p.getY();
		
		tileX *= Game.currentMap.getTileWidth(); //to pixels
		tileY *= Game.currentMap.getTileHeight();
		
		tileX += Game.currentMap.getTileWidth()/2;
		tileY += Game.currentMap.getTileHeight()/2;
		
		return new Vector2f(tileX,tileY);
	}
	
	/**
	 * Debug overlay drawn only when the camera scale is below 0.25: the hitbox outline plus a
	 * 20-pixel square at the centre, green for alliance 0 and red otherwise.
	 */
	public void render(Graphics g) {
		if(Game.Camera.getScalableSystem().getScale() < 0.25){
		
		if(alliance == 0){
			g.setColor(new Color(0,255,0,200));
		}
		else{
			g.setColor(new Color(255,0,0,200));
		}
		
		g.draw(parent.getMoveSystem().hitbox);
		g.fill(new Rectangle(parent.getMoveSystem().pos.x - 10, parent.getMoveSystem().pos.y - 10, 20, 20) );
		
		}
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String type) {
		TYPE = type;
	}

	public int getTeam() {
		return team;
	}

	public void setTeam(int team) {
		this.team = team;
	}

	public int getAlliance() {
		return alliance;
	}

	public void setAlliance(int alliance) {
		this.alliance = alliance;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Ent getParent() {
		return parent;
	}

	public void setParent(Ent parent) {
		this.parent = parent;
	}

	public Vector2f getTarget() {
		return target;
	}

	public void setTarget(Vector2f target) {
		//also re-do pathfinding
		if(attackStyle == null || (attackStyle.equals("MELEE") && targetEnt == null) || !attackStyle.equals("MELEE")){
			if(parent != null && parent.hasFactory == true){
				// Entities with a factory also move their rally point to the world-space target.
				parent.getFactory().rallyPoint = target.copy();
			}
			
		// absTarget must be copied before fitTargettoGrid turns target into tile coordinates.
		// findPath needs those tile coordinates and searches only once any pause is cleared; the
		// path restarts from step 0.
		this.target = target;
		absTarget = target.copy();
		findGridPosition();
		fitTargettoGrid();
		waittime = 0;
		findPath();
		currentStep = 0;
		start();
		}
	}

}
