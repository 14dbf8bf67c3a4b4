/*
 * Passes each engine result to the callback unchanged: a success with its bitmap, a failure with
 * its exception. When no callback is set, both results are dropped.
 */
package com.sy.adsdk.internal;

import android.graphics.Bitmap;

/**
 * Hands the engine's result to an ImageLoader.ImageCallback, which may be null.
 */
public class CallbackImageListener implements RequestListener {
    public final ImageLoader.ImageCallback callback;

    public CallbackImageListener(ImageLoader.ImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        if (callback != null) {
            callback.onLoadSuccess(bitmap);
        }
    }

    @Override
    public void onLoadFailed(AdSdkException e) {
        if (callback != null) {
            callback.onLoadFailure(e);
        }
    }
}
