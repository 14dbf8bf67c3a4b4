package com.sy.adsdk.internal;

/**
 * A player's state changes, progress and buffering show/dismiss. VideoPlayer reports progress as
 * (0, position in ms).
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

    default void onProgress(long start, long position) {
    }

    default void onShow() {
    }

    default void onDismiss() {
    }
}
