/*
 * Models a turret weapon attached to a parent Ent. Each act call advances a firing timer state
 * machine, turns the turret toward a lead-predicted target position, moves the weapon to the
 * parent's position plus its offset, and updates a fixed pool of bullet Ents. Shots happen only
 * while firing is true and the turret is within 20 degrees of the target; shoot then takes a free
 * pooled bullet and launches it at a predicted, randomly spread aim point. Per-type settings come
 * from initType, which copies parent into target, so parent must be assigned before it runs.
 */
import java.util.ArrayList;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Sound;
import org.newdawn.slick.geom.Vector2f;

public class Weapon implements system{
	public Vector2f pos;
	public Ent parent; //The Ent to which the Weapon is attached
	public Ent target; //The target Ent
	
	public String TYPE;

	public float turnSpeed;
	public float angle;
	public float burstNum; //Number of shots per burst
	public float fireTime;//in milliseconds
	public float burstTime;
	public float fireRate;//in milliseconds
	public float burstRate;
	public float accuracyModifier;
	
	public boolean firing;
	public Image img;
	public Image fireimg;
	public Sound fireSound;
	
	public Vector2f offsetpos; //Distance from center of body image
	
	/**
	 * Fixed pool of bullet Ents reused across shots; a bullet whose bullet TYPE is "NULL" counts
	 * as free.
	 */
	ArrayList<Ent> bullets;
	public String bulletTYPE;
	/**
	 * Template bullet whose settings are handed to each pooled bullet in shoot; its bullet parent
	 * is this weapon.
	 */
	public Ent canonicalBullet;
	
	//Path to image of weapon
	public String imagePath;
	//Path to image of weapon when firing
	public String fireImagePath;
	
	public String fireSoundPath;
	
	/**
	 * Shots left in the current burst; once it reaches zero, calculateFiring waits for burstTime
	 * to reach burstRate before refilling it from burstNum.
	 */
	private int currentBurst;
	
	
	public Weapon(String t)
	{
		TYPE=t;
		initType(TYPE);
	}
	private void initType(String t)
	{
		// Only "LIGHT_TANK" sets anything, and the check reads TYPE rather than the argument.
		// target=parent gives the parent set by the four-argument constructor, or null with the
		// one-argument one.
		if(TYPE.equals("LIGHT_TANK"))
		{
			angle = 0.0f;
			burstNum=1;
			fireTime=300;
			burstTime=0;
			fireRate=1000;
			burstRate=0;
			firing = false;
			target=parent;
			fireimg = Game.lightTankGunShoot.getScaledCopy(1.0f);
			img = Game.lightTankGun.getScaledCopy(1.0f);
			imagePath = "lightTankGun.png";
			fireImagePath= "lightTankGunShoot.png";
			bullets = new ArrayList<Ent>();
			bulletTYPE = "LIGHT_TANK_BULLET";
			turnSpeed=0.5f;
			// Runs after bulletTYPE and bullets are set, since initializeBullets loads that type
			// and adds to that list.
			initializeBullets(20);
			accuracyModifier=25.0f;
			fireSound=SoundManager.tankGunShoot;
			fireSoundPath="cannon.wav";
		}
	}
	public void resetFiringTimes()
	{
		// Setting fireTime to fireRate lets the first shot go as soon as the turret points at the
		// target.
		fireTime=fireRate;
		burstTime=burstRate;
		currentBurst=(int)burstNum;
	}
	public void setTarget(Ent t)
	{
		target=t;
	}
	public void initializeBullets(int num)
	{
		canonicalBullet = Game.entIO.loadEnt(bulletTYPE);
		canonicalBullet.getBullet().parent=this;
		// Runs from 0 to num inclusive, so num 20 gives 21 pooled bullets.
		for(int x=0; x<=num; x++)
		{
			Ent newbullet = Game.entIO.loadEnt(bulletTYPE);
			newbullet.getBullet().TYPE="NULL";
			bullets.add(newbullet);
		}
	}
	//Returns the first unused bullet, or null if all are in use
	public Ent nextBullet()
	{
		for(Ent b:bullets)
		{
			if(b.getBullet().TYPE.equals("NULL"))
			{
				return b;
			}
		}
		return null;
	}

	public Weapon(String t,float x,float y,Ent p)
	{
		TYPE=t;
		// parent is set before initType so that the initial target becomes this parent.
		parent = p;
		pos = new Vector2f(x,y);
		initType(TYPE);
		
		offsetpos=new Vector2f(x,y);
	}
	public void act(int delta)
	{
		// Firing and turning run before pos is refreshed, so they use the position from the
		// previous call.
		calculateFiring(delta);
		autoTurnTurret(delta);
		pos=parent.getMoveSystem().getPos().copy();
		pos.add(offsetpos);
		for(Ent b:bullets)
		{
			b.act(delta);
		}
	}
	public void autoTurnTurret(int delta)
	{
		if(target!=null)
		{
			//Calculate target angle using position, and target velocity
			
			//Calculate aiming position for prediction
			Vector2f targ = target.getMoveSystem().pos.copy();
			// Adds one target velocity step per 10 units of distance: at distance 95, p runs from
			// 0 to 9, giving 10 steps.
			for(int p=0; p< parent.getMoveSystem().pos.distance(target.getMoveSystem().pos)/10.0f; p++)
			{
				targ.add(target.getMoveSystem().velocity.copy());
			}
			targ.sub(pos);
			float targAngle = (float) targ.getTheta();
			// The single 360 wrap holds while turnSpeed*delta stays below 360; with turnSpeed 0.5
			// and delta 20, each step is 10 degrees.
			float clockwiseangle=angle + (turnSpeed*delta);
			if(clockwiseangle>360)
				clockwiseangle-=360;
			if(clockwiseangle<0)
				clockwiseangle+=360;
			float counterclockwiseangle =angle - (turnSpeed*delta);
			if(counterclockwiseangle>360)
				counterclockwiseangle-=360;
			if(counterclockwiseangle<0)
				counterclockwiseangle+=360;
			float clockdiff = angleBetween(targAngle, clockwiseangle);
			float cclockdiff = angleBetween(targAngle, counterclockwiseangle);
			
			// Turns only when one direction is closer by at least 1.5 steps (15 degrees for a 10
			// degree step), so near the target the turret holds still instead of flipping back and
			// forth.
			if(clockdiff-cclockdiff<=-(turnSpeed*delta)*1.5f)
			{
				angle=clockwiseangle;
				return;
			}
			if(clockdiff-cclockdiff>=(turnSpeed*delta)*1.5f)
			{
				angle=counterclockwiseangle;
				return;
			}
			
		}
		else
		{
			// Without a target the turret follows the rotation of the parent's first image.
			angle = parent.img.getImage(0).getRotation();
		}
	}
	
	public void calculateFiring(int delta)
	{
		if(firing)
		{
			if(currentBurst<=0)
			{
				if(burstTime<burstRate)//wait between bursts
				{
					// Between bursts the timer grows by a random fraction of delta plus 0 or 1,
					// while fireTime is held at fireRate so the next burst's first shot is ready.
					burstTime+=delta*Utility.generator.nextFloat()+Utility.generator.nextInt(2);
					fireTime=fireRate;
				}
				else
				{
					burstTime=0;
					currentBurst=(int)burstNum;
				}
			}
			else
			{
				if(fireTime>=fireRate)
				{
					
					if(pointingAtTarget())
					{
						fireTime=0;
						shoot();
						currentBurst=currentBurst-1;
					}
					else
					{
						fireTime+=delta*Utility.generator.nextFloat();
					}
				}
				else
				{
					// Timers advance by delta times a random value in [0,1), on average half of
					// delta, so with fireRate 1000 a shot comes about every 2000 ms.
					fireTime+=delta*Utility.generator.nextFloat();
				}
				
			}
		}
		else
		{
			resetFiringTimes();
		}
		
	}
	/**
	 * The difference of two angles in degrees, the shorter way round the circle: 10 and 355 are 15
	 * apart.
	 */
	private static float angleBetween(float a, float b)
	{
		// Example: a=10, b=355 gives -345; adding 540 gives 195, mod 360 is 195, and minus 180
		// gives 15.
		return Math.abs(((a-b) % 360 + 540) % 360 - 180);
	}
	private boolean pointingAtTarget()
	{
		//Get theta of the vector from the source to the target position
		float angleToTarget=(float)target.getMoveSystem().pos.copy().sub(pos).getTheta();
		// True within 20 degrees of the direction to the target, either way round the circle;
		// target must be non-null.
		if(angleBetween(angle, angleToTarget)<20f)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public void render(Graphics g)
	{
		if(!parent.underConstruction)
		{
			fireimg.setRotation(angle);
			img.setRotation(angle);
			// The firing image shows while fireTime is at most fireRate/10+30, which for fireRate
			// 1000 is the first 130 timer units after a shot; both images are centred using img's
			// size.
			if(firing && fireTime<=fireRate/10f+30)
			{
				fireimg.draw(pos.getX()-img.getWidth()/2, pos.getY()-img.getHeight()/2);
			}
			else
			{
				img.draw(pos.getX()-img.getWidth()/2, pos.getY()-img.getHeight()/2);
			}
			
			for(Ent b : bullets)
			{
				b.render(g);
			}
		}
	}
	public void shoot()
	{
		if(!parent.underConstruction)
		{
			Ent next = nextBullet();
			if(next == null)//something went wrong
			{
				return;
			}
			
			Vector2f predictedPosition = target.getMoveSystem().pos.copy();
			float distance = pos.distance(predictedPosition);
			// Flight time in steps is distance over muzzleVelocity; the loop below runs once per
			// whole or partial step, adding one target velocity each time.
			float time = distance/canonicalBullet.getBullet().muzzleVelocity;
			Vector2f accel=new Vector2f(0,0);
			Vector2f vel = target.getMoveSystem().velocity.copy();
			for(Vector2f force:target.getMoveSystem().forces)
			{
				accel.add(force);
			}
			accel.scale(-1.0f/target.getMoveSystem().mass);
			for(float t=0;t<time;t+=1f) //first order prediction
			{
				predictedPosition.add(target.getMoveSystem().velocity.copy());
				vel.add(accel);
			}
			// The aim point is made relative to the parent's position so its angle can be taken,
			// then moved back after the spread is added.
			predictedPosition.sub(parent.getMoveSystem().pos);
			float shootangle = (float)predictedPosition.getTheta();
			if(accuracyModifier>0)
			{
				// The cast applies before the multiply, so accuracyModifier 25 gives
				// nextInt(250)-125, a value from -125 to 124 added to shootangle.
				shootangle+=Utility.generator.nextInt((int)accuracyModifier*10)-accuracyModifier*5;
			}
			// Shifts the aim point by a vector of length accuracyModifier in the shootangle
			// direction.
			predictedPosition.add(new Vector2f(accuracyModifier*(float)Math.cos(shootangle),accuracyModifier*(float)Math.sin(shootangle)));
			predictedPosition.add(parent.getMoveSystem().pos);
			
			// The bullet starts at the weapon's pos and heads for the world-space aim point, using
			// the canonical bullet's settings.
			next.getBullet().set(canonicalBullet, pos.copy(), predictedPosition.copy());
			SoundManager.playSound(fireSound,parent.getMoveSystem().pos);
		}
	}
}
