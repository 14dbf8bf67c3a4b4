package com.sy.adsdk.internal;

/** A show or click count of an AdMarkup. */
public final class AdCountInfo {
    public int count;
}
