/*
 * Abstract video player contract. Subclasses implement loading, playback control and attaching to
 * a view, and setPlayState records the current PlayerState and notifies the optional listener.
 */
package com.sy.adsdk.internal;

import android.view.ViewGroup;

abstract public class MediaPlayerBase {
    public ProgressListener stateListener;
    /**
     * Every player starts in the IdleState.
     */
    public PlayerState playState = PlayerState.IdleState.INSTANCE;
    abstract public void load(String path, boolean autoPlay);
    abstract public void setMuted(boolean muted);
    abstract public boolean isPlaying();
    abstract public void play();
    abstract public void pause();
    abstract public void stop();
    abstract public void release();
    abstract public void reset();
    abstract public void attachTo(ViewGroup parent, VideoTextureView.Align align);
    /**
     * Logs the state's class name, stores the state, then notifies through a local copy of the
     * listener. This way, clearing the field between the null check and the call cannot cause a
     * failure.
     */
    public final void setPlayState(PlayerState state) {
        Logger.INSTANCE.log("updatePlayState state=" + state.getClass().getSimpleName());
        playState = state;
        ProgressListener stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
