package graphics.color;

import android.graphics.ColorSpace;

public final class TransferParamsFactory
{
	public static ColorSpace.Rgb.TransferParameters makeTransferParams(double g, double a, double b, double c, double d,
												 double e, double f)
	{
		// Each argument is forwarded by position to the platform constructor, which rejects
		// invalid values.
		return new ColorSpace.Rgb.TransferParameters(g, a, b, c, d, e, f);
	}
}
