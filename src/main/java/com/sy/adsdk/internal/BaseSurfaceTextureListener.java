/*
 * Wraps each TextureView surface callback in a try/catch and forwards it to an abstract
 * counterpart, so subclasses implement onAvailable, onDestroyed, onUpdated and onSizeChanged. An
 * exception thrown by them is logged instead of propagating to the caller.
 */
package com.sy.adsdk.internal;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public abstract class BaseSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            onAvailable(surface, width, height);
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            return onDestroyed(surface);
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            // Returning false tells TextureView not to release the SurfaceTexture, leaving its
            // release to the client; the exception path makes that choice.
            return false;
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        try {
            onSizeChanged(surface, width, height);
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        try {
            onUpdated(surface);
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    public abstract void onAvailable(SurfaceTexture surface, int width, int height);
    public abstract boolean onDestroyed(SurfaceTexture surface);
    public abstract void onUpdated(SurfaceTexture surface);
    public abstract void onSizeChanged(SurfaceTexture surface, int width, int height);
}
