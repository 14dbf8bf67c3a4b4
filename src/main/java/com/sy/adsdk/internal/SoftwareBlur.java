package com.sy.adsdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stack blur on the CPU: each pixel becomes the average of its neighbours within the radius,
 * weighted by closeness (radius + 1 - distance), first along rows and then along columns. Edge
 * pixels repeat. blur() changes the bitmap in place.
 */
public class SoftwareBlur implements BlurAlgorithm {
    public final Context context;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SoftwareBlur(Context context) {
        this.context = context;
    }

    @Override
    public float scaleFactor() {
        return 6.0F;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        stackBlur(bitmap, Math.round(radius));
        return bitmap;
    }

    @Override
    public void render(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean canModifyBitmap() {
        return true;
    }

    @Override
    public Bitmap.Config getSupportedBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    /** Blurs a mutable bitmap in place; a radius under 1 leaves it as it is. */
    public static void stackBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            blurLine(pixels, rows, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blurLine(rows, pixels, x, w, h, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * One line of n pixels starting at start, step apart, per 8-bit channel. sum is the weighted
     * window; moving one pixel on adds the right half (x+1 .. x+r+1) and drops the left half
     * (x-r .. x).
     */
    private static void blurLine(int[] src, int[] dst, int start, int step, int n, int r) {
        int div = (r + 1) * (r + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            int sum = 0;
            int left = 0;
            int right = 0;
            for (int k = -r; k <= r + 1; k++) {
                int v = channel(src, start, step, n, k, shift);
                if (k <= r) {
                    sum += (r + 1 - Math.abs(k)) * v;
                }
                if (k <= 0) {
                    left += v;
                } else {
                    right += v;
                }
            }
            for (int x = 0; x < n; x++) {
                int i = start + x * step;
                dst[i] = (dst[i] & ~(0xff << shift)) | ((sum / div) << shift);
                sum += right - left;
                int next = channel(src, start, step, n, x + 1, shift);
                left += next - channel(src, start, step, n, x - r, shift);
                right += channel(src, start, step, n, x + r + 2, shift) - next;
            }
        }
    }

    private static int channel(int[] src, int start, int step, int n, int i, int shift) {
        int at = Math.max(0, Math.min(n - 1, i));
        return (src[start + at * step] >>> shift) & 0xff;
    }
}
