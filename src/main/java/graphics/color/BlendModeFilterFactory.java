/*
 * Wraps the BlendModeColorFilter constructor, available from API level 29, returning a filter for
 * a color int and blend mode.
 */
package graphics.color;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendModeFilterFactory
{
	public static BlendModeColorFilter buildBlendModeFilter(final int color, final BlendMode blendMode)
	{
		return new BlendModeColorFilter(color, blendMode);
	}
}
