package com.sy.adsdk.internal;

/** Whether a device feature (here: an OAID service) is there, and how its absence is told. */
public interface FeatureHandler {
    boolean isSupported();

    void reportUnsupported(ErrorCallback callback);
}
