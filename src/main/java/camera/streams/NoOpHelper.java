/*
 * Offers one static method with an empty body, so calling it has no effect.
 */
package camera.streams;

public final class NoOpHelper
{
    // Intentionally empty.
    public static void noOp()
    {
    }
}
