/*
 * Adds nothing to AdLoadTask; the constructor only passes the load parameters through.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.internal.AdLoadParamsExt;

import org.jetbrains.annotations.NotNull;

public final class AdLoadTaskPrimary extends AdLoadTask {

    public AdLoadTaskPrimary(@NotNull AdLoadParamsExt loadParams) {
        super(loadParams);
    }
}
