package com.sy.adsdk.internal;

import android.graphics.drawable.Drawable;

/**
 * Where a request's result goes. results() is called on the main thread.
 */
public interface Target2<R> {
    void getSize(SizeCallback cb);

    void onLoadCleared(Drawable placeholder);

    void removeCallback(SizeCallback cb);

    default void results(Object resource, RequestParams.Source source) {
    }
}
