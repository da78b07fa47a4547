import java.util.ArrayList;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Circle;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Shape;
import org.newdawn.slick.geom.Vector2f;

//this system handles the movement of any entity, this is a core system for almost any ent
public class Movable implements system {

	/**
	 * Each move adds all forces to velocity, then velocity to position. Forces are then cleared,
	 * so they last one move only.
	 */
	public Vector2f pos = new Vector2f(0, 0), velocity = new Vector2f(0, 0);
	public ArrayList<Vector2f> forces = new ArrayList<Vector2f>();
	public float mass = 1f;
	public  Shape hitbox;
	public float radius;
	public boolean collidable;

	public Ent parent;

	ArrayList<Rectangle> collidableRects = new ArrayList<Rectangle>();
	public static Rectangle collisionPolygon;

	// Constructor
	public Movable(float x, float y, float mass, Ent owner) {
		pos = new Vector2f(x, y);
		this.mass = mass;
		radius = 0;
		hitbox = new Circle(x,y,0);
		parent = owner;
	}

	public Movable(Vector2f position, float mass, float radius, Ent owner) {
		this.pos = position;
		this.mass = mass;
		this.radius = radius;
		// The hitbox is recentred on pos at the end of each move.
		hitbox = new Circle(position.x-(radius/2),position.y-(radius/2),radius);
		parent = owner;
		forces = new ArrayList<Vector2f>();

	}

	/**
	 * parent stays null here, so move never changes pos.
	 */
	public Movable(Vector2f position){
		this.pos = position;
		mass = 1f;
		radius = 0;
		hitbox = new Circle(position.x,position.y,0);
	}
	
	@Override
	public void act(int delta) {
		move();
	}

	public void move() {

		// checks to make sure it's within map bounds, if not inverse velocity
		int currentTileX = (int) (pos.x / Game.currentMap.getTileWidth());
		int currentTileY = (int) (pos.y / Game.currentMap.getTileHeight());
		// Negative positions are rejected before the tile index is trusted. Out of bounds,
		// velocity is reversed and forces are not applied.
		if (pos.x >= 0 && pos.y >= 0 && currentTileX < Game.currentMap.getWidth()
				&& currentTileY < Game.currentMap.getHeight()) {
			
			if(collidable){
				collidableRects = new ArrayList<Rectangle>();
				//load 9 tiles surrounding the entity for more efficient collision
					for(int index = -1;index < 2;index++){
						for(int indey = -1;indey < 2;indey++){
							if(currentTileX + index >= 0 && currentTileY + indey >= 0){
								if(currentTileX+index < Game.currentMap.getWidth() && currentTileY+indey < Game.currentMap.getHeight()){
									// Tiles marked false in collisionmap are the ones treated as
									// obstacles.
									if(Game.theMap.collisionmap[currentTileX+index][currentTileY+indey] == false){
										collidableRects.add(new Rectangle((currentTileX+index)*Game.currentMap.getTileWidth(),(currentTileY+indey)*Game.currentMap.getTileHeight(),Game.currentMap.getTileWidth(), Game.currentMap.getTileHeight()));
									}
								}
							}
						}
					}
					for (Rectangle r : collidableRects) {
						if (hitbox.intersects(r)) {
							// The push points from the tile centre toward the entity, with size
							// mass × 0.2 × speed. For mass 2 and speed 5 the force is 2, giving
							// acceleration 1. Velocity also loses 1% per touching tile.
							Vector2f normal = new Vector2f(r.getCenterX(),
									r.getCenterY());
							normal.sub(pos);
							normal.scale(-1);
							normal.normalise();
							normal.scale(mass * .2f * velocity.length());
							forces.add(normal);
							velocity.scale(.99f);
						}
					}
			}
			
			for (Vector2f force : forces) {
				Vector2f accel = force.copy();
				// Acceleration is force / mass, so mass must not be zero.
				accel.scale(1 / mass);
				velocity.add(accel);
			}
		} else
			velocity.scale(-1); // if the entity goes out of bounds, it bounces
								// back
		
		  if(parent != null){
			  // An immoble parent keeps its velocity but never moves.
			  if(parent.immoble == false)
		pos.add(velocity);
		  }
		

			hitbox.setCenterX(pos.x);
			hitbox.setCenterY(pos.y);
		
		// A steady force must be re-added before every move.
		clearForces();
	}
	public void addForce(Vector2f force) {
		forces.add(force);
	}

	public void removeForce(Vector2f force) {
		forces.remove(force);
	}

	public Vector2f getPos() {
		return pos;
	}

	public void setPos(Vector2f pos) {
		// The given vector itself is stored, so later changes to it move the entity. The hitbox
		// comes along at once: left where it was, it would hit what stands there until the next move.
		this.pos = pos;
		hitbox.setCenterX(pos.x);
		hitbox.setCenterY(pos.y);
	}

	public Vector2f getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector2f velocity) {
		this.velocity = velocity;
	}

	public ArrayList<Vector2f> getForces() {
		return forces;
	}

	public void setForces(ArrayList<Vector2f> forces) {
		this.forces = forces;
	}

	public float getMass() {
		return mass;
	}

	public void setMass(float mass) {
		this.mass = mass;
	}

	public void clearForces() {
		forces.clear();
	}

	@Override
	public void render(Graphics g) {
	}
	
	public boolean Collides(Movable other){
		return other.hitbox.intersects(hitbox);
	}

}
