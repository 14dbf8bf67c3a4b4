package com.sy.adsdk.internal;

import com.sy.adsdk.api.internal.AdLoadParamsExt;

public final class ExtendedLoadRequest extends AdLoadTask {
    public ExtendedLoadRequest(@m50.k_2 AdLoadParamsExt adLoadParamsExt) {
        // The null check on adLoadParamsExt runs only after super has received it.
        super(adLoadParamsExt);
        y00.g0.p(adLoadParamsExt, "loadParams");
    }
}
