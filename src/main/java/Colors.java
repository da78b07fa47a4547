/*
 * Holds shared bullet colors as mutable static fields reachable from anywhere.
 */
import org.newdawn.slick.Color;

public class Colors 
{
	public static Color bulletColor = new Color(255,255,200,200);
	public static Color redBullet = new Color(255,200,200);

}
