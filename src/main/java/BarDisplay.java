/*
 * Draws a progress bar whose filled part is value/total of its width, shaded from red at empty to
 * green at full. setValue only sets a goal, and act eases the shown value toward it by 0.15 units
 * per millisecond, so changes animate across frames.
 */
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class BarDisplay implements system{

	float total;
	float value;
	int width;
	int height;
	int orientation;
	float targetvalue;
	float movespeed;
	float x;
	float y;
	public boolean displayInfo = true;
	
	Color color;
	
	String label;
	
	/**
	 * orientation is stored but not read by the drawing code.
	 */
	public BarDisplay(String text, float maximum, float current, int barWidth, int barHeight, int direction,float startX, float startY){
		
		total = maximum;
		value = current;
		width = barWidth;
		height = barHeight;
		orientation = direction;
		label = text;
		movespeed = 0.15f;
		targetvalue = value;
		x = startX;
		y = startY;
		
	}
	
	public void render(Graphics g) {
		
		// Example: 30 of 60 gives colour (50, 50, 0). Full is (0, 100, 0) and empty is (100, 0,
		// 0).
		color = new Color((int)(100-100*(value/total)),(int)(100*(value/total)),0,150);
		
		g.setColor(new Color(255,255,255,100));
		
		g.fill(new Rectangle(x, y, width, height));
		
		g.setColor(color);
		
		// Example: value 30 of total 60 on a 40-pixel bar fills 20 pixels. The 1-pixel inset keeps
		// the fill inside the outline.
		g.fill(new Rectangle(x + 1, y + 1, (width)*(value/total), height - 2));

		g.setColor(Color.black);
		
		g.draw(new Rectangle(x + 1, y + 1, (width)*(value/total), height-2));
		
		g.setColor(Color.darkGray);
		
		g.draw(new Rectangle(x, y, width, height));
		
		if(displayInfo == true){
		g.setColor(Color.white);
		
		g.drawString(label + ": " + value, (int)x, (int)y - height - 5);
		}
	
	}
	
	/**
	 * Sets the shown value at once but leaves targetvalue alone, so act then moves it back toward
	 * the last setValue goal.
	 */
	public void setProportion(float proportion){
		value = proportion*total;
		
	}
	
	public void setTotal(float newTotal){
		total = newTotal;
	}
	
	public void setValue(float newValue){
		targetvalue = newValue;
	}
	
	/**
	 * Example: a 16 ms frame moves the value 2.4 units. Steps are not capped at the target, and
	 * values below 0 are raised to 0.
	 */
	public void act(int delta) {
		if(value < targetvalue){
			value += delta*movespeed;
		}
		if(value > targetvalue){
			value -= delta*movespeed;
		}
		if(value < 0){
			value = 0;
		}
	}

	public void setPos(float newX, float newY) {
		x = newX;
		y = newY;	
	}

}
