// Stand-in for the WindMill ad SDK's native ad: keeps the listeners registered on it, so a test can
// play the SDK's render, click and exposure events through them.
package com.windmill.sdk.natives;

import android.app.Activity;
import android.view.View;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMNativeAdData {

    private NativeAdInteractionListener interactionListener;
    private DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public NativeAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public DislikeInteractionCallback getDislikeCallback() {
        return dislikeCallback;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface NativeAdInteractionListener {

        /** Clicked. */
        void a(AdInfo adInfo);

        /** Render failed. */
        void b(AdInfo adInfo, WindMillError error);

        /** Exposed. */
        void c(AdInfo adInfo);

        /** Rendered into view. */
        void d(AdInfo adInfo, View view, float width, float height);
    }

    public interface DislikeInteractionCallback {

        /** Dislike chosen. */
        void a();

        /** Dislike reason selected. */
        void b(int position, String value, boolean enforce);

        /** Dislike dialog cancelled. */
        void c();
    }
}
