package com.sy.adsdk.internal;

/**
 * Callback for start, stop and destroy lifecycle events.
 */
public interface LifecycleCallback {

    void onStart();

    void onStop();

    void onDestroy();
}
