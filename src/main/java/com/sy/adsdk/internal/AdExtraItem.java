package com.sy.adsdk.internal;

/** One reward entry of an AdMarkup. */
public final class AdExtraItem {
    public String reward;
    public String extra;
}
