/*
 * Adds nothing to AdLoadTask; its constructor only forwards the load parameters.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.internal.AdLoadParamsExt;

import org.jetbrains.annotations.NotNull;

public final class AdLoadTaskSecondary extends AdLoadTask {

    public AdLoadTaskSecondary(@NotNull AdLoadParamsExt loadParams) {
        super(loadParams);
    }
}
