/*
 * Holds one shared static Random, used by SoundManager to vary sound pitch.
 */
import java.util.Random;

public class Utility 
{
	public static Random generator = new Random();
}
