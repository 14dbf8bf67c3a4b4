package com.sy.adsdk.internal;

import com.sy.adsdk.api.internal.AdLoadParamsExt;

/** One load of an ad format, with the params it was asked with. */
public abstract class AdLoadTask {
    public final AdLoadParamsExt params;

    public AdLoadTask(AdLoadParamsExt params) {
        this.params = params;
    }
}
