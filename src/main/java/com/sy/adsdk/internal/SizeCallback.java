package com.sy.adsdk.internal;

public interface SizeCallback {
    /**
     * Sides of Integer.MIN_VALUE or less ask for the image's own size.
     */
    void onSizeReady(int width, int height);
}
