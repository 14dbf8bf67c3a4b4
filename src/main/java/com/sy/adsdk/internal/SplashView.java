/*
 * Runs one splash ad from binding to close. bindAd attaches a SplashAdImpl, show(container)
 * attaches the view and starts a video or an image load, and handleImageVisible then hands the
 * view to AdLoader2 for exposure tracking and starts the skip countdown. The flags imageLoaded,
 * visiblePending and closed carry the state between these steps. Once close() sets closed, clicks
 * and visibility calls do nothing.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.adsdk.R;
import com.sy.adsdk.adx.ad.splash.view.AdxSplashVideoView;
import com.sy.adsdk.api.ad.SYSplashAd;

/**
 * The splash screen of one SplashAdImpl: its image (or video) over the whole container, the ad
 * mark and a skip button that counts down the seconds left. The show is reported once the image is
 * loaded and the view has been on screen (AdLoader2); a tap opens the ad, skip or the end of the
 * countdown closes it.
 */
public class SplashView extends FrameLayout {

    /** Seconds the splash stays before it closes by itself. */
    static final int SHOW_SECONDS = 5;

    /**
     * Set by bindAd and null until then. click, close and onShown all check for it.
     */
    public SplashAdImpl splashAd;
    public Bitmap pendingBitmap;
    /**
     * True once content is ready, either when the video starts playing or through setImageLoaded.
     * show() skips loading while it is set.
     */
    public boolean imageLoaded;
    /**
     * Marks a visibility call that waits until the window gains focus. handleImageVisible clears
     * it first.
     */
    public boolean visiblePending;
    /**
     * Set once by close() and never cleared here, so clicks and visibility handling stop for good.
     */
    public boolean closed;
    public final ImageView imageView;
    public final TextView skipView;
    public AdxSplashVideoView videoView;
    public final AdClickHandler clickHandler = new AdClickHandler();
    public final AdClickInfo clickInfo = new AdClickInfo();
    public final CountdownTimer countdown = new CountdownTimer();

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(-1, -1));
        ImageView mark = new ImageView(context);
        mark.setImageResource(R.mipmap.syad_icon_ad);
        LayoutParams markLp = new LayoutParams(DensityUtils.dp2px(24), DensityUtils.dp2px(24),
                Gravity.BOTTOM | Gravity.LEFT);
        markLp.setMargins(DensityUtils.dp2px(12), 0, 0, DensityUtils.dp2px(12));
        addView(mark, markLp);
        skipView = new TextView(context);
        skipView.setTextColor(0xFFFFFFFF);
        skipView.setBackgroundColor(0x80000000);
        int pad = DensityUtils.dp2px(8);
        // Horizontal padding is twice the vertical, 16 dp by 8 dp. The margins put the label 32 dp
        // down and 16 dp in from the right.
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams skipLp = new LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT);
        skipLp.setMargins(0, pad * 4, pad * 2, 0);
        addView(skipView, skipLp);
        skipView.setText(context.getString(R.string.syad_splash_skip, SHOW_SECONDS));
        skipView.setOnClickListener(v -> close());
        imageView.setOnClickListener(v -> click());
        countdown.setCountdownAction(ms -> {
            // Shows whole seconds rounded up: 4300 ms left gives 4300/1000+1 = 5, and 999 ms gives
            // 1.
            skipView.setText(getContext().getString(R.string.syad_splash_skip, ms / 1000 + 1));
            return kotlin.Unit.INSTANCE;
        });
        // Closes through the same path as skip, and close() ignores any later call.
        countdown.setRewardArrivedCallback(() -> {
            close();
            return kotlin.Unit.INSTANCE;
        });
    }

    public void bindAd(SplashAdImpl ad) {
        splashAd = ad;
        // Copies the source's image description onto the ad, where show() and onAttachedToWindow
        // read it.
        ad.imageInfo = ad.source.getImage();
        clickHandler.bindAd(ad.source, task -> kotlin.Unit.INSTANCE);
    }

    public AdInfo2 getAdsBean() {
        return splashAd == null ? null : splashAd.source;
    }

    /** Puts this view over the whole container and loads the ad's video or image. */
    public void show(ViewGroup container) {
        // A view can have only one parent, so it leaves any earlier container before being added
        // to this one.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(-1, -1));
        AdInfo2 ad = getAdsBean();
        // Without a bound ad nothing loads. Once content is loaded, a repeat show() only
        // re-attaches the view.
        if (ad == null || imageLoaded) {
            return;
        }
        if (ad.hasVideo()) {
            if (videoView == null) {
                videoView = new AdxSplashVideoView(getContext());
                // Index 0 puts the video under the ad mark and skip label, which were added
                // earlier and would otherwise be covered.
                addView(videoView, 0, new LayoutParams(-1, -1));
                videoView.setOnClickListener(v -> click());
                videoView.setOnPlayStartCallback(() -> {
                    imageLoaded = true;
                    handleImageVisible();
                    return kotlin.Unit.INSTANCE;
                });
                videoView.setOnPlayCompleteCallback(() -> {
                    close();
                    return kotlin.Unit.INSTANCE;
                });
                // The player is created and given its data only once. Later show() calls made
                // before loading only restart playback.
                videoView.setDataSource(ad);
            }
            videoView.startPlay();
            return;
        }
        String url = splashAd.imageInfo == null ? null : splashAd.imageInfo.url;
        ImageLoader.loadInto(imageView, url, new ImageLoadCallback(this, System.currentTimeMillis(), splashAd));
    }

    public static void setImageLoaded(SplashView view, boolean loaded) {
        view.imageLoaded = loaded;
    }

    public static void setVisiblePending(SplashView view, boolean pending) {
        view.visiblePending = pending;
    }

    /** Shows the bitmap; the image info's size is only logged (the view crops to fill). */
    public static void applyImage(SplashView view, ExtraParams.Creative.ImageInfo info, Bitmap bitmap) {
        if (Logger.enabled && info != null) {
            Logger.INSTANCE.log("splash image " + info.width + "x" + info.height);
        }
        // Clearing the pending bitmap keeps onAttachedToWindow from applying it again.
        view.pendingBitmap = null;
        view.imageView.setImageBitmap(bitmap);
    }

    /** The ad content is on screen: watch its exposure and start the skip countdown. */
    public void handleImageVisible() {
        visiblePending = false;
        AdInfo2 ad = getAdsBean();
        if (ad == null || closed) {
            return;
        }
        // The ad's hash code, as a string, keys the request. 0L and 0.5f are the fallbacks passed
        // to the ad's exposure getters, and onShown runs on AdLoader2's callback.
        AdLoader2.getInstance().load(this, String.valueOf(ad.hashCode()), ad.adCodeId,
                ad.getExposureDuration(0L), ad.getExposureRatio(0.5f), true, () -> {
                    onShown();
                    return kotlin.Unit.INSTANCE;
                }, null, ad.isStrictExposure());
        // 5 × 1000 = 5000 ms, and its ticks update the skip label.
        countdown.start(SHOW_SECONDS * 1000L);
    }

    private void onShown() {
        SplashAdImpl ad = splashAd;
        // Reporting happens only when tryMarkExposed returns true. click() calls this too, so a
        // click that comes before the exposure callback still reports the show first.
        if (ad != null && ad.tryMarkExposed()) {
            AdEventReporter.INSTANCE.reportShow(ad.source, false);
            ad.reportUsage(true, "adshow");
            SYSplashAd.AdInteractionListener listener = ad.interactionListener;
            if (listener != null) {
                listener.onSplashAdShow(ad);
            }
        }
    }

    private void click() {
        SplashAdImpl ad = splashAd;
        if (ad == null || closed) {
            return;
        }
        // On success the show is reported if needed, then the click with the touch data from
        // dispatchTouchEvent. The click action runs only when tryClaim succeeds.
        clickHandler.clickAd(getContext(), ok -> {
            if (ok) {
                onShown();
                AdEventReporter.INSTANCE.reportClick(ad.source, clickInfo, 1);
                if (ad.tryClaim()) {
                    new SplashClickAction(ad).invoke();
                }
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Ends the splash once: removes it and tells the listener. */
    public void close() {
        if (closed) {
            return;
        }
        // Set before any other work, so a second trigger (skip, countdown end or video end)
        // returns at once.
        closed = true;
        countdown.pause();
        SplashAdImpl ad = splashAd;
        // Tracking, removal and the listener share one try, so an exception from any of them is
        // logged rather than thrown to the caller.
        try {
            if (ad != null) {
                AdEventParams params = ad.source.createEventParams();
                params.putExtra("showed", ad.source.shown);
                EventTracker.getInstance().track("sdk_ad_close", params);
            }
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (ad != null && ad.interactionListener != null) {
                ad.interactionListener.onSplashAdClose(ad);
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    /** Stops the countdown and playback and leaves the container; the ad stays bound. */
    public void reset() {
        // Unlike close(), this leaves closed and imageLoaded as they are and sends no event or
        // listener call.
        countdown.pause();
        if (videoView != null) {
            videoView.stopPlay();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before the children get the event, so click() reports the tap that triggered
        // it. Positions are relative to this view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickInfo.downX = ev.getX();
            clickInfo.downY = ev.getY();
            clickInfo.clickTime = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            clickInfo.upX = ev.getX();
            clickInfo.upY = ev.getY();
            clickInfo.adWidth = getWidth();
            clickInfo.adHeight = getHeight();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingBitmap != null) {
            applyImage(this, splashAd == null ? null : splashAd.imageInfo, pendingBitmap);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && visiblePending) {
            handleImageVisible();
        }
    }
}
