/*
 * Builds a ColorSpace.Rgb from a name, primaries, white point and transfer parameters; the
 * platform constructor throws IllegalArgumentException for arrays of the wrong length.
 */
package graphics.color;

import android.graphics.ColorSpace;

public final class RgbColorSpaceFactory
{
	public static ColorSpace.Rgb makeRgbColorSpace(String name, float[] primaries, float[] whitePoint,
			ColorSpace.Rgb.TransferParameters function)
	{
		return new ColorSpace.Rgb(name, primaries, whitePoint, function);
	}
}
