/*
 * Contract for an ad's finished flag, its cache and reuse checks, and a callback told whether the
 * ad was used.
 */
package com.sy.adsdk.internal;

import org.jetbrains.annotations.Nullable;

public interface AdUsageTracker {
    void markFinished();

    boolean isFinished();

    boolean isCacheValid();

    boolean isReusable();

    void setCallback(@Nullable UsageCallback callback);

    interface UsageCallback {
        void onUsed(boolean used);
    }
}
