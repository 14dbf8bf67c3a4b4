package com.sy.adsdk.internal;

import android.content.Context;

import com.sy.adsdk.api.SYAdLoadParams;

/**
 * 广告加载器基类
 */
public abstract class BaseAdLoader2 {

    public BaseAdLoader2() {

    }

    /**
     * The base implementation starts no loading with its arguments.
     */
    public void load(@m50.l_2 Context context, @m50.k_2 SYAdLoadParams params, int index, @m50.k_2 AdLoadListener callback) {
        y00.g0.p(params, "params");
        y00.g0.p(callback, "callback");
    }
}
