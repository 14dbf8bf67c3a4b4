// Stand-in for the Advista SDK's template ad: holds the ecpm, request id, view and reward it is built
// with; show() plays through the listener the load registered.
package com.jiaads.advista.mob.ad;

import android.view.View;

import listener.NativeAdListener;
import listener.RewardInfo;
import listener.RewardedVideoListener;

public class TemplateAd {

    private final Controller controller;
    private final View view;
    private final RewardInfo reward;
    private NativeAdListener listener;
    private boolean shown;
    private boolean destroyed;

    public TemplateAd(int ecpm, String requestId, View view, RewardInfo reward) {
        this.controller = new Controller(ecpm, requestId);
        this.view = view;
        this.reward = reward;
    }

    public Controller getController() {
        return controller;
    }

    public View getView() {
        return destroyed ? null : view;
    }

    /** Called by AdvistaSdk when it delivers this ad. */
    public void bind(NativeAdListener listener) {
        this.listener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public class Controller {

        private final int ecpm;
        private final String requestId;

        Controller(int ecpm, String requestId) {
            this.ecpm = ecpm;
            this.requestId = requestId;
        }

        public int getEcpm() {
            return ecpm;
        }

        public String getRequestId() {
            return requestId;
        }

        public boolean isReady() {
            return listener != null && !shown && !destroyed;
        }

        public void destroy() {
            destroyed = true;
        }

        /** Exposure, then for a rewarded video the play end, the reward (when it has one) and the close. */
        public void show() {
            if (!isReady()) {
                if (listener != null) {
                    listener.onShowError(-1, "ad not ready");
                }
                return;
            }
            shown = true;
            listener.onAdExposure();
            if (listener instanceof RewardedVideoListener) {
                RewardedVideoListener rewarded = (RewardedVideoListener) listener;
                rewarded.onVideoPlayEnd();
                if (reward != null) {
                    rewarded.onRewardVerify(reward);
                }
                rewarded.onAdClosed();
            }
        }
    }
}
