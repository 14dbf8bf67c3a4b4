package com.sy.adsdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 固定大小的target
 */
public class SizeTarget implements Target2<Bitmap> {
    public int width;
    public int height;

    public SizeTarget() {
        // Both sides default to Integer.MIN_VALUE.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizeTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The size is reported immediately. cb must be a RequestTask; any other SizeCallback throws
     * ClassCastException.
     */
    @Override
    public void getSize(SizeCallback cb) {
        ((RequestTask) cb).onSizeReady(width, height);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void removeCallback(SizeCallback cb) {
    }

}
