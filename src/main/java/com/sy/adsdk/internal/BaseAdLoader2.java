/*
 * Base class for ad loaders. Its load method only checks that params and callback are non-null
 * (context may be null) and does nothing else, so subclasses override it to do the loading.
 */
package com.sy.adsdk.internal;

import android.content.Context;

import com.sy.adsdk.api.SYAdLoadParams;

/**
 * 广告加载器基类
 */
public abstract class BaseAdLoader2 {

    public BaseAdLoader2() {

    }

    public void load(@org.jetbrains.annotations.Nullable Context context, @org.jetbrains.annotations.NotNull SYAdLoadParams params, int index, @org.jetbrains.annotations.NotNull BiddingListener callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
    }
}
