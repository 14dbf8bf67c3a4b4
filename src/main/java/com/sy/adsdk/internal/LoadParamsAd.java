/*
 * Load task built from extended load params; the superclass receives them before the null check
 * runs, so a null reaches it first.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.internal.AdLoadParamsExt;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class LoadParamsAd extends AdLoadTask {
    public LoadParamsAd(@NotNull AdLoadParamsExt loadParams) {
        super(loadParams);
        Intrinsics.checkNotNullParameter((Object)loadParams, "loadParams");
    }
}
