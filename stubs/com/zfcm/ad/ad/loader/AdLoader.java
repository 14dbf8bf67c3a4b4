package com.zfcm.ad.ad.loader;

import com.zfcm.ad.ad.BaseAd;

/** Stand-in for the zfcm ad SDK's loader interface that AdLoaderImp implements. */
public interface AdLoader {
    BaseAd getAd();

    void loadAd(String posId);

    void onPaused();

    void onResumed();

    void release();

    void shakeClick();

    void showAd();
}
