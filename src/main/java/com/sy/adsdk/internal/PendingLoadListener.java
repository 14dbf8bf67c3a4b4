package com.sy.adsdk.internal;

/**
 * Hands the engine's result to the callback of the PendingLoad that started it.
 */
public class PendingLoadListener extends CallbackImageListener {
    public final ImageLoader.PendingLoad load;

    public PendingLoadListener(ImageLoader.PendingLoad load) {
        super(load.callback);
        this.load = load;
    }
}
