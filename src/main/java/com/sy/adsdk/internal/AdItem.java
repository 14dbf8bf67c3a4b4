package com.sy.adsdk.internal;

/** One sub-bid of an AdMarkup. */
public final class AdItem {
    public int adMode;
    public String networkId;
    public String cKey;
}
