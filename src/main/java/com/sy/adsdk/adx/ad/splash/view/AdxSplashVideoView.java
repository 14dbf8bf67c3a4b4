/*
 * Hosts an AdxVideoView that fills this frame and always plays muted. It turns the player's state
 * changes into two optional callbacks. Call setDataSource() before startPlay(): the source decides
 * the autoPlay flag that startPlay() hands to the player, and autoPlay stays true if no source was
 * set. The start callback fires at most once per view instance, guarded by startPending. The
 * complete callback fires on every completion.
 */
package com.sy.adsdk.adx.ad.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sy.adsdk.adx.ui.view.AdxVideoView;
import com.sy.adsdk.internal.AdInfo2;
import com.sy.adsdk.internal.PlayerState;
import com.sy.adsdk.internal.ProgressListener;
import com.sy.adsdk.ui.view.KeepView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdxSplashVideoView extends FrameLayout implements KeepView {
   public AdxVideoView mVideoView;
   
   @Nullable
   public Function0<Unit> onPlayStartCallback;
   
   @Nullable
   public Function0<Unit> onPlayCompleteCallback;
   
   /**
    * Set to false after the first StartState and never set back, so later restarts or resumes
    * don't fire the start callback again.
    */
   public boolean startPending = true;
   
   /**
    * Defaults to true until setDataSource() reads the ad's setting.
    */
   public boolean autoPlay = true;
   
   public AdxSplashVideoView(@NotNull Context context) {
      this(context, null);
   }
   
   public AdxSplashVideoView(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }
   
   public AdxSplashVideoView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      // 创建VideoView并设置为播放器视图
      mVideoView = new AdxVideoView(context);
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
              -1, -1
      );
      addView(mVideoView, lp);

      // Must run after mVideoView is created and added, since it installs the listener and mute
      // state on that instance.
      initVideoView();
   }
   
   public final void initVideoView() {
      // 设置视频播放回调
      mVideoView.setVideoListener(new ProgressListener() {
         @Override
         public void onPrepared() {

         }
         
         @Override
         public void onError(int i, @NotNull String message) {

         }
         
         @Override
         public void onStateChanged(@NotNull PlayerState state) {
            if (Intrinsics.areEqual(state, PlayerState.StartState.INSTANCE) && startPending) {
               // The callback is read through the getter when the event arrives, so one set after
               // construction is still used.
               Function0<Unit> onPlayStartCallback2 = getOnPlayStartCallback();
               if (onPlayStartCallback2 != null) {
                  onPlayStartCallback2.invoke();
               }
               startPending = false;
            } else if (Intrinsics.areEqual(state, PlayerState.CompleteState.INSTANCE)) {
               Function0<Unit> onPlayCompleteCallback2 = getOnPlayCompleteCallback();
               if (onPlayCompleteCallback2 != null) {
                  onPlayCompleteCallback2.invoke();
               }
            }
         }
         
         @Override
         public void onCompletion() {

         }

         @Override
         public void onProgress(long start, long position) {

         }
      });

      // 静音播放
      mVideoView.setVideoMute(true);
   }
   
   @Nullable
   public final Function0<Unit> getOnPlayCompleteCallback() {
      return this.onPlayCompleteCallback;
   }
   
   @Nullable
   public final Function0<Unit> getOnPlayStartCallback() {
      return this.onPlayStartCallback;
   }
   
   public final void resumePlay() {
      mVideoView.resumePlay();
   }
   
   public final void setDataSource(@NotNull AdInfo2 adsBean) {
      mVideoView.setDataSource(adsBean);
      // Inverts the source's flag. An ad with isAutoPlayOff() true makes startPlay() pass false.
      this.autoPlay = !adsBean.isAutoPlayOff();
   }
   
   public final void setOnPlayCompleteCallback(@Nullable Function0<Unit> callback) {
      this.onPlayCompleteCallback = callback;
   }
   
   public final void setOnPlayStartCallback(@Nullable Function0<Unit> callback) {
      this.onPlayStartCallback = callback;
   }
   
   public final void startPlay() {
      mVideoView.startPlay(autoPlay);
   }
   
   public final void stopPlay() {
      mVideoView.stopPlay();
   }
}
