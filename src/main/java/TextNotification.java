/*
 * Shows a message that drifts up by 100 pixels and fades out over its lifetime, which counts down
 * in the same units as delta.
 */
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class TextNotification implements system{
	
	String text;
	Color color;
	Vector2f pos;
	float maxlife;
	float currentlife;
	public TextNotification(String t, Vector2f p, Color c, float l)
	{
		text = t;
		color = c;
		pos = p.copy();
		maxlife = l;
		currentlife = maxlife;
	}
	
	public void act(int delta)
	{
		if(currentlife >0) currentlife-= delta;
	}
	
	public void render(Graphics g)
	{
		// A life below 0.1 hides the text, which also keeps the division below away from zero.
		if(currentlife > 0.1f && maxlife > 0.1f)
		{
			Color newcolor = new Color(color.r,color.g,color.b,color.a*(currentlife/maxlife));
			g.setColor(newcolor);
			// Rough centring allows ten pixels per character; the text starts at pos.y and rises
			// to pos.y-100 when its life ends.
			g.drawString(text,pos.x-(5*text.length()),pos.y-100+(100*(currentlife/maxlife)));
		}
	}
}
