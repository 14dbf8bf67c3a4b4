/*
 * Builds a ColorSpace.Rgb whose transfer curve comes from two function objects, an OETF and an
 * EOTF, with min and max bounding each component; the platform constructor requires min below max.
 */
package graphics.color;

import android.graphics.ColorSpace;

import java.util.function.DoubleUnaryOperator;

public final class RgbCurveColorSpaceFactory
{
	public static ColorSpace.Rgb makeRgbCurveColorSpace(String name, float[] primaries, float[] whitePoint, DoubleUnaryOperator oetf, DoubleUnaryOperator eotf, float min, float max)
	{
		return new ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max);
	}
}
