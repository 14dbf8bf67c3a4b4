package com.zfcm.ad.ad.impl;

import com.zfcm.ad.ad.BaseAd;

/** Stand-in for the zfcm ad SDK's ZFInterstitialAd: one kind of BaseAd. */
public class ZFInterstitialAd extends BaseAd {
}
