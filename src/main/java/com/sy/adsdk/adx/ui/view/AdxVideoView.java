package com.sy.adsdk.adx.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sy.adsdk.internal.AdInfo2;
import com.sy.adsdk.internal.ExtraParams;
import com.sy.adsdk.internal.ProgressListener;
import com.sy.adsdk.internal.VideoPlayer;
import com.sy.adsdk.internal.VideoTextureView;

/**
 * Plays an ad's video on a VideoPlayer whose texture view fills this frame. The player's method
 * names are as found: its stop() starts playback, release() resumes and reset() stops.
 */
public class AdxVideoView extends FrameLayout {
    public final VideoPlayer player;
    public String videoUrl;

    public AdxVideoView(Context context) {
        this(context, null);
    }

    public AdxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new VideoPlayer(context);
        player.attachTo(this, VideoTextureView.Align.AlignCenter.INSTANCE);
    }

    public void setVideoListener(ProgressListener listener) {
        player.stateListener = listener;
    }

    public void setTextureViewAlign(VideoTextureView.Align align) {
        player.getVideoView().setAlign(align);
    }

    public void setDataSource(AdInfo2 ad) {
        ExtraParams.Creative.Video video = ad.getVideoInfo();
        videoUrl = video != null ? video.url : null;
    }

    public void startPlay() {
        startPlay(true);
    }

    /**
     * Hands the source to the player, which prepares it at once when autoPlay is set and then
     * plays; without autoPlay the video waits unprepared.
     */
    public void startPlay(boolean autoPlay) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        player.load(videoUrl, autoPlay);
        if (autoPlay) {
            player.stop();
        }
    }

    public void pausePlay() {
        player.pause();
    }

    public void resumePlay() {
        player.release();
    }

    public void stopPlay() {
        player.reset();
    }

    public void setVideoMute(boolean muted) {
        player.setMuted(muted);
    }
}
