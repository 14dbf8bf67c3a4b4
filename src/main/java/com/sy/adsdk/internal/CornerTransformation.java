/*
 * Returns a new ARGB_8888 bitmap the size of the source, drawing the source through a clamped
 * BitmapShader as one rounded rectangle. Pixels outside the rounded corners stay transparent, and
 * the source is not changed or recycled.
 */
package com.sy.adsdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds a bitmap's corners with the given radius in pixels.
 */
public class CornerTransformation {
    public final int radius;

    public CornerTransformation(int radius) {
        this.radius = radius;
    }

    public Bitmap transform(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius is used on both axes, so the corners are circular.
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
