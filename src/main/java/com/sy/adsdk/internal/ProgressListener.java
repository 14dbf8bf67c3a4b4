package com.sy.adsdk.internal;

/**
 * A player's state changes, progress (position in ms) and buffering show/dismiss.
 */
public interface ProgressListener {
    void onStateChanged(PlayerState state);

    default void onPrepared() {
    }

    default void onError(int code, String message) {
    }

    default void onCompletion() {
    }

    default void onRelease() {
    }

    default void onProgress(long position, long duration) {
    }

    default void onShow() {
    }

    default void onDismiss() {
    }
}
