package com.sy.adsdk.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A way to blur a (down-scaled) bitmap and draw the result.
 */
public interface BlurAlgorithm {
    /** How much the source is scaled down before blurring. */
    float scaleFactor();

    Bitmap blur(Bitmap bitmap, float radius);

    void render(Canvas canvas, Bitmap bitmap);

    void destroy();

    /** Whether blur() may change the bitmap it is given. */
    boolean canModifyBitmap();

    Bitmap.Config getSupportedBitmapConfig();
}
