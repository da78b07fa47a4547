/*
 * Loads the game's sound effects into static fields and plays them either positioned relative to
 * the camera or at fixed settings.
 */
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.geom.Vector2f;

public class SoundManager 
{
	public static Sound tankGunShoot;
	public static Sound smallExplosion;
	public static Sound mediumExplosion;
	public static Sound hit;
	public static void init()
	{	
		try {
			tankGunShoot = new Sound("cannon.wav");
			smallExplosion = new Sound("smallexplode.wav");
			mediumExplosion = new Sound("enemyexplode.wav");
			hit = new Sound("hit.wav");
		} catch (SlickException e) {
			e.printStackTrace();
		}		
	}
	
	public static void playSound(Sound s, Vector2f v)
	{
			// Pitch is 1 minus one random fifth plus another, so it falls between 0.8 and 1.2.
			// Volume follows the camera zoom, and the offset from the camera is divided by 400, so
			// a sound 400 pixels to the right plays at x=1.
			s.playAt(1-(Utility.generator.nextFloat()/5)+Utility.generator.nextFloat()/5, Game.Camera.getScalableSystem().getScale(), (v.getX()-Game.Camera.getMoveSystem().pos.getX())/400, (v.getY()-Game.Camera.getMoveSystem().pos.getY())/400, 0);
	}
	public static void playSoundUnModified(Sound s, Vector2f v)
	{
			// The position is ignored, and the sound only starts when it is not already playing,
			// at pitch 1 and volume 0.8.
			if(!s.playing())
				s.play(1f, 0.8f);
	}
}
