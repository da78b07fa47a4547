/*
 * Drives a scale value with a velocity that damps itself every tick, and clamps the result between
 * a minimum and a maximum.
 */
import org.newdawn.slick.Graphics;

public class Scalable implements system{
float scalar;
float accel;
float maxScale;
float minScale;
float velocity;
public float getMaxScale() {
	return maxScale;
}
public void setMaxScale(float maxScale) {
	this.maxScale = maxScale;
}
public float getMinScale() {
	return minScale;
}
public void setMinScale(float minScale) {
	this.minScale = minScale;
}
public float getAccel() {
	return accel;
}
public void setAccel(float accel) {
	this.accel = accel;
}
public float getVelocity() {
	return velocity;
}
public void setVelocity(float velocity) {
	this.velocity = velocity;
}
public Scalable(float scale){
		scalar = scale;
		accel = 0;
		velocity = 0;
		maxScale = 1.5F;
		minScale = 0.15F;

	}
	public void setScale(float scale)
	{
		scalar = scale;
	}
	
	public void scale(float factor)
	{
		scalar *= factor;
	}
	
	public float getScale()
	{
		return scalar;
	}
	@Override
	public void act(int delta) {
		// Acceleration opposes velocity, so a push fades out. With velocity 0.001 and delta 10,
		// velocity drops to 0.00092 and the scale grows by 0.0092.
		accel = -0.008F*getVelocity();
		velocity += accel*delta;
		 this.scalar += velocity*delta;
	
		// Hitting either bound pins the scale there and kills all motion, so no bounce follows.
		if(getScale() < getMinScale())
		{
			
			setScale(getMinScale());
			setVelocity(0);
		}
		else if(getScale() > getMaxScale())
		{
			setScale(getMaxScale());
			setVelocity(0);
		}
	}
	@Override
	public void render(Graphics g) {
	}
}
