/*
 * Subclass of AdLoadTask that adds only a non-null check on the load parameters passed to super.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.internal.AdLoadParamsExt;

public final class ExtendedLoadRequest extends AdLoadTask {
    public ExtendedLoadRequest(@org.jetbrains.annotations.NotNull AdLoadParamsExt adLoadParamsExt) {
        super(adLoadParamsExt);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adLoadParamsExt, "loadParams");
    }
}
