package com.sy.adsdk.api.ad;

/** A native ad's own video; SYNativeAd.getCustomVideo gives none yet. */
public class SYVideoInfo {
}
