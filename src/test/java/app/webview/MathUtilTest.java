/*
 * Tests MathUtil. scaleRatio truncates its result toward zero, giving 7 for 3, 4 and 10.
 * randomBelow returns a value in [0, n) for positive n and 0 when n is zero or negative.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilTest {
    @Test
    public void scaleRatioTruncatesTowardZero() {
        assertEquals(7, MathUtil.scaleRatio(3, 4, 10));
    }

    @Test
    public void randomBelowStaysInRangeAndGivesZeroForNoRange() {
        for (int i = 0; i < 50; i++) {
            int v = MathUtil.randomBelow(3);
            assertTrue(v >= 0 && v < 3);
        }
        assertEquals(0, MathUtil.randomBelow(0));
        assertEquals(0, MathUtil.randomBelow(-5));
    }
}
