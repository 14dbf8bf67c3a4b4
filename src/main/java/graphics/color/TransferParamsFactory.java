package graphics.color;

import android.graphics.ColorSpace;

public final class TransferParamsFactory
{
	public static ColorSpace.Rgb.TransferParameters makeTransferParams(double g, double a, double b, double c, double d,
												 double e, double f)
	{
		// The platform constructor takes the exponent g last, and it rejects invalid values.
		return new ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g);
	}
}
