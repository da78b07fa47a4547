/*
 * Shared contract for parts updated by delta time and drawn each frame.
 */
import org.newdawn.slick.Graphics;

public interface system {
	public void act(int delta);
	public void render(Graphics g);
}
