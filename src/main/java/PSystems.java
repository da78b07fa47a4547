/*
 * Loads the game's particle effects from XML files and keeps them in three parallel static lists,
 * where one index links a system, its file path and a spare copy of its first emitter. init fills
 * the lists with four effects in a fixed order, and getParticleSystem adds further files on
 * demand, or returns the cached system when the path was already loaded. Callers then ask
 * getnewEmitter for a fresh emitter on a system and later drop it by index with removeEmitter.
 * Each frame, update and render walk every loaded system.
 */
import java.io.IOException;
import java.util.ArrayList;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.particles.ConfigurableEmitter;
import org.newdawn.slick.particles.ParticleIO;
import org.newdawn.slick.particles.ParticleSystem;

public class PSystems {
	/**
	 * Template emitters, one per entry of particleSystems at the same index, duplicated before any
	 * copy is moved or used, so a system can be refilled after all its emitters are gone.
	 */
	public static ArrayList<ConfigurableEmitter> Emitters = new ArrayList<ConfigurableEmitter>();
	public static ArrayList<String> paths = new ArrayList<String>();
	public static ParticleSystem smallExplosion;
	public static ParticleSystem mediumExplosion;
	public static ParticleSystem buildParticles;
	public static ParticleSystem spark;
	public static ArrayList<ParticleSystem> particleSystems = new ArrayList<ParticleSystem>();
	public static void init()
	{
		try {
			smallExplosion = ParticleIO.loadConfiguredSystem(EntIO.otherprefix+"smallexplosion.xml");
			// Finished emitters are dropped from the explosion and spark systems, so their emitter
			// count can fall to zero; getnewEmitter covers that case with the stored template.
			smallExplosion.setRemoveCompletedEmitters(true);
			ConfigurableEmitter savedEmitter = (ConfigurableEmitter)smallExplosion.getEmitter(0);
			savedEmitter = savedEmitter.duplicate();
			Emitters.add(savedEmitter);
			paths.add(EntIO.otherprefix+"smallexplosion.xml");
			
			buildParticles= ParticleIO.loadConfiguredSystem(EntIO.otherprefix+"build.xml");
			// The build effect starts switched off and keeps completed emitters, because removal
			// is not enabled for this system.
			buildParticles.getEmitter(0).setEnabled(false);
			Emitters.add(((ConfigurableEmitter)buildParticles.getEmitter(0)).duplicate());
			paths.add(EntIO.otherprefix+"build.xml");
			
			mediumExplosion= ParticleIO.loadConfiguredSystem(EntIO.otherprefix+"mediumexplosion.xml");
			mediumExplosion.setRemoveCompletedEmitters(true);
			savedEmitter = (ConfigurableEmitter)mediumExplosion.getEmitter(0);
			savedEmitter = savedEmitter.duplicate();
			Emitters.add(savedEmitter);
			paths.add(EntIO.otherprefix+"mediumexplosion.xml");
			
			
			spark= ParticleIO.loadConfiguredSystem(EntIO.otherprefix+"spark.xml");
			spark.setRemoveCompletedEmitters(true);
			savedEmitter = (ConfigurableEmitter)spark.getEmitter(0);
			savedEmitter = savedEmitter.duplicate();
			Emitters.add(savedEmitter);
			paths.add(EntIO.otherprefix+"spark.xml");
			particleSystems.add(smallExplosion);
			
			particleSystems.add(buildParticles);
			particleSystems.add(mediumExplosion);
			particleSystems.add(spark);
			//move the initial emitters off screen to hide them
			for(ParticleSystem p : particleSystems)
			{	((ConfigurableEmitter)p.getEmitter(0)).setPosition(-9999,-9999);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Advances every loaded system by delta milliseconds, including ones added later by
	 * getParticleSystem.
	 */
	public static void update(int delta)
	{
		for(ParticleSystem p : particleSystems)
		{
			p.update(delta);
		}
	}
	
	public static void render(Graphics g)
	{
		for(ParticleSystem p : particleSystems)
		{
			p.render();
		}
	}
	
	/**
	 * Returns the index of the new emitter: when the system has emitters, it copies emitter 0 and
	 * appends it, so the result is count minus one, for example 3 when two emitters already
	 * existed. When the system is empty, it copies the template found at the system's index and
	 * returns 0.
	 */
	public static int getnewEmitter(ParticleSystem p)
	{
		if(p != null && p.getEmitterCount()>0)
		{
			p.addEmitter(((ConfigurableEmitter)p.getEmitter(0)).duplicate());
			return p.getEmitterCount()-1;
		}
		if(p.getEmitterCount() == 0) 
		{	
			p.addEmitter(Emitters.get(particleSystems.indexOf(p)).duplicate());
		}
		return 0;
	}
	
	
	/**
	 * Removing shifts each later emitter down one slot, so an index returned earlier by
	 * getnewEmitter for this system may then name a different emitter.
	 */
	public static void removeEmitter(ParticleSystem p, int e)
	{
		p.removeEmitter(p.getEmitter(e));
	}
	
	/**
	 * The name is taken relative to the shared resource prefix, and the prefixed path is the cache
	 * key. A new file is appended to all three lists together to keep their indices aligned. When
	 * loading throws, the stack trace is printed and null is returned.
	 */
	public static ParticleSystem getParticleSystem(String ppath)
	{
		ppath = EntIO.otherprefix+ppath;
		try {
		if(!paths.contains(ppath)) 
		{
			ParticleSystem toGet = ParticleIO.loadConfiguredSystem(ppath);
			particleSystems.add(toGet);
			paths.add(ppath);
			Emitters.add(((ConfigurableEmitter)toGet.getEmitter(0)).duplicate());
			toGet.setRemoveCompletedEmitters(true);
			return toGet;
		}
		else return particleSystems.get(paths.indexOf(ppath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
