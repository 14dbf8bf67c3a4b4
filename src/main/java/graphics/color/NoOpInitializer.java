/*
 * Exposes one static method whose body does nothing.
 */
package graphics.color;

public final class NoOpInitializer
{
	// Intentionally empty.
	public static void noOpInit()
	{
	}
}
