package com.zfcm.ad.ad.impl;

import com.zfcm.ad.ad.BaseAd;

/** Stand-in for the zfcm ad SDK's ZFUnifiedAD: one kind of BaseAd. */
public class ZFUnifiedAD extends BaseAd {
}
