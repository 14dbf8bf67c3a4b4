// Stand-in for the AnyThink mediation host: base of a custom rewarded video adapter. internalShow is
// the host's side: it sets the event listener, then asks the adapter to show.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {

    public CustomRewardedVideoEventListener mImpressionListener;

    public final void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
