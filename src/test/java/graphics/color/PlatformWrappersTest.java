/*
 * Robolectric checks that small factories build the android.graphics, camera and toast objects
 * from exactly the arguments given.
 */
package graphics.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorSpace;
import android.hardware.camera2.params.MultiResolutionStreamInfo;
import android.widget.Toast;

import camera.streams.StreamInfoFactory;
import ui.toast.ToastCallbackCaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformWrappersTest {
    /**
     * x,y chromaticity pairs for the red, green and blue primaries, with the white point below.
     */
    private static final float[] PRIMARIES = {0.64f, 0.33f, 0.30f, 0.60f, 0.15f, 0.06f};
    private static final float[] WHITE = {0.3127f, 0.3290f};

    @Test
    public void colorFactoriesBuildWhatTheyWrap() {
        // Pure gamma 2: linear = x^2, encoded = sqrt(x).
        ColorSpace.Rgb.TransferParameters params = TransferParamsFactory.makeTransferParams(2, 1, 0, 0, 0, 0, 0);
        // The factory's first argument lands in g and its second in a.
        assertEquals(2, params.g, 0);
        assertEquals(1, params.a, 0);
        ColorSpace.Rgb rgb = RgbColorSpaceFactory.makeRgbColorSpace("gamma2", PRIMARIES, WHITE, params);
        assertEquals("gamma2", rgb.getName());
        assertArrayEquals(PRIMARIES, rgb.getPrimaries(), 1e-6f);
        assertArrayEquals(WHITE, rgb.getWhitePoint(), 1e-6f);
        // The EOTF of 0.5 under gamma 2 is 0.5 squared, 0.25.
        assertEquals(0.25, rgb.getEotf().applyAsDouble(0.5), 1e-9);

        // The first function is the OETF and the second the EOTF, over a 0 to 2 range.
        ColorSpace.Rgb curve = RgbCurveColorSpaceFactory.makeRgbCurveColorSpace("curve", PRIMARIES, WHITE,
                x -> x / 2, x -> x * 2, 0f, 2f);
        assertEquals(2f, curve.getMaxValue(0), 0f);
        assertEquals(0.6, curve.getEotf().applyAsDouble(0.3), 1e-9);
        try {
            // A range whose minimum equals its maximum, 1 to 1, is rejected with
            // IllegalArgumentException.
            RgbCurveColorSpaceFactory.makeRgbCurveColorSpace("bad", PRIMARIES, WHITE, x -> x, x -> x, 1f, 1f);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        BlendModeColorFilter filter = BlendModeFilterFactory.buildBlendModeFilter(0xFF112233, BlendMode.MULTIPLY);
        // The colour and mode come back unchanged.
        assertEquals(0xFF112233, filter.getColor());
        assertEquals(BlendMode.MULTIPLY, filter.getMode());
    }

    @Test
    public void streamInfoAndToastCallbackWrappers() {
        // Width, height and physical camera id pass straight through.
        MultiResolutionStreamInfo info = StreamInfoFactory.makeStreamInfo(640, 480, "2");
        assertEquals(640, info.getWidth());
        assertEquals(480, info.getHeight());
        assertEquals("2", info.getPhysicalCameraId());

        Toast.Callback callback = new Toast.Callback() { };
        // The cast returns the same callback, lets null through, and throws ClassCastException for
        // a string.
        assertSame(callback, ToastCallbackCaster.castToToastCallback(callback));
        assertNull(ToastCallbackCaster.castToToastCallback(null));
        try {
            ToastCallbackCaster.castToToastCallback("not a callback");
            fail();
        } catch (ClassCastException expected) {
        }
    }
}
