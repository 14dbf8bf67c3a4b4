package com.zfcm.ad.ad.adapter;

import com.zfcm.ad.ad.BaseAd;

/**
 * Stand-in for the zfcm ad SDK's per-platform adapter: keeps its ad and remembers a release. It
 * talks to no ad network.
 */
public class AdapterAdLoaderImp {
    protected BaseAd ad;
    public boolean released;

    public void setAd(BaseAd ad) {
        this.ad = ad;
    }

    public BaseAd getAd() {
        return ad;
    }

    public void release() {
        released = true;
    }
}
