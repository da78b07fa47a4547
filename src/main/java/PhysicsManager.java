/**
 * Provides an update method taking elapsed milliseconds whose body performs no work.
 */
public class PhysicsManager {
	public void update(int delta)
	{
	}
}
