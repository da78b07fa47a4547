/*
 * Draws an image centered at pos while it is active and its life is positive; each act while
 * active takes one from life, counting frames rather than delta.
 */
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Vector2f;

public class Decal implements system{

	Image decal;
	String decalPath;
	int life;
	Vector2f pos;
	public boolean active;
	
	public Decal(Image i, int l)
	{
		life = l;
		decal = i;
	}

	@Override
	public void act(int delta) {
		if(active) life--;	
	}

	@Override
	public void render(Graphics g) 
	{
		if(life > 0 && active) decal.drawCentered(pos.x,pos.y);
	}
	
	

}
