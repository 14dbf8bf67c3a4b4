package com.zfcm.ad.ad;

import com.zfcm.ad.ad.listener.AdListener;

/**
 * Stand-in for the zfcm ad SDK's base ad: holds the listener and the show flag, and remembers
 * whether it was destroyed. It loads and shows nothing itself.
 */
public abstract class BaseAd {
    private AdListener adListener;
    private boolean show;
    private boolean destroyed;

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void onDestroyed() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
