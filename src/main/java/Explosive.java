/*
 * Sets up a particle system and a sound for a blast, then plays both at the owner's current
 * position each time explode is called. The constructor first loads from the given paths, or from
 * a default particle file when ppath is null, and then lets the type name override those choices.
 */
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.particles.ConfigurableEmitter;
import org.newdawn.slick.particles.ParticleSystem;

public class Explosive {
	String TYPE;
	ParticleSystem explosion;
	Sound sound;
	Ent parent;
	int emitternum;
	
	String pSystemPath;
	String soundPath;

	
	public Explosive(String type, String ppath,String spath,Ent owner) {
		TYPE = type;
		parent = owner;
		
		if(ppath != null)
		explosion = PSystems.getParticleSystem(ppath);
		else
		explosion = PSystems.getParticleSystem("smallexplosion.xml");
		
		try {
			sound = new Sound(spath);
		} catch (SlickException e) {
			e.printStackTrace();
		}
		
		// For the three known type names, the shared system and sound replace whatever was loaded
		// from the paths above, and the path fields are recorded. Any other type keeps the
		// path-loaded pair; if the Sound constructor failed, its sound stays null.
		if (TYPE.equals("SMALL_EXPLOSION")) {
			explosion = PSystems.smallExplosion;
			sound = SoundManager.smallExplosion;
			
			soundPath = "smallexplode.wav";
			pSystemPath = "smallexplosion.xml";
		}
		
		if (TYPE.equals("MEDIUM_EXPLOSION")) {
			explosion = PSystems.mediumExplosion;
			sound = SoundManager.mediumExplosion;
			
			soundPath = "enemyexplode.wav";
			pSystemPath = "mediumexplosion.xml";
		}
		
		if(TYPE.equals("RICOCHET")){
			explosion = PSystems.spark;
			sound = SoundManager.hit;
			
			soundPath = "hit.wav";
			pSystemPath = "spark.xml";
		}

	}

	public void explode() {
		SoundManager.playSound(sound, parent.getMoveSystem().pos);
		// The emitter index from PSystems.getnewEmitter is kept in emitternum and used for the
		// three calls below, which move that emitter to the owner, enable it and restart it.
		emitternum = PSystems.getnewEmitter(explosion);
		((ConfigurableEmitter) explosion.getEmitter(emitternum)).setPosition(
				parent.getMoveSystem().pos.x,
				parent.getMoveSystem().pos.y);
		explosion.getEmitter(emitternum).setEnabled(true);
		((ConfigurableEmitter) explosion.getEmitter(emitternum)).replay();
	}

	public void render() {
	}
}
