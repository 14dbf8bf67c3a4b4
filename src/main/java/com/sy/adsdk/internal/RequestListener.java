package com.sy.adsdk.internal;

import android.graphics.Bitmap;

/**
 * Told on the main thread when a request's bitmap is ready or the load failed.
 */
public interface RequestListener {
    void onResourceReady(Bitmap bitmap);

    void onLoadFailed(AdSdkException e);
}
