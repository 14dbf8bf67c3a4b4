/*
 * Static integer helpers that pick a random value below a bound and rescale one value
 * proportionally.
 */
package app.webview;

import java.util.Random;

public class MathUtil {
    public static int randomBelow(final int ceil) {
        // Random.nextInt needs a positive bound.
        if (ceil <= 0) {
            return 0;
        }
        final var random = new Random();
        return random.nextInt(ceil);
    }

    public static int scaleRatio(final int current, final int starting, final int targetMax) {
        // Multiplying by 1F forces float division, so scaleRatio(50, 200, 100) gives 0.25 * 100 =
        // 25 before truncation toward zero.
        return (int) (current * 1F / starting * targetMax);
    }
}
