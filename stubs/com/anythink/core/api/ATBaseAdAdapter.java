// Stand-in for the AnyThink mediation host: base of a custom network adapter. internalLoad and
// internalStartBidding are the host's side: they set the listener field, then call the adapter.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATBaseAdAdapter {

    public ATCustomLoadListener mLoadListener;
    public ATBiddingListener mBiddingListener;

    public final void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                   ATCustomLoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public final boolean internalStartBidding(Context context, Map<String, Object> serverExtra,
                                              Map<String, Object> localExtra, ATBiddingListener listener) {
        mBiddingListener = listener;
        return startBiddingRequest(context, serverExtra, localExtra, listener);
    }

    public void notifyATLoadFail(String errorCode, String errorMsg) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError(errorCode, errorMsg);
        }
    }

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       ATBiddingListener biddingListener) {
        return false;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra,
                                             Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();
}
