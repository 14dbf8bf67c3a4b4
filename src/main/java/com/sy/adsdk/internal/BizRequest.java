package com.sy.adsdk.internal;

import android.content.Context;

import kotlin.jvm.functions.Function2;

public final class BizRequest {
    @m50.k_2
    public final Context context;

    @m50.k_2
    public final String bizKey;
    public long startTime;

    public final int code;
    public Function2<? super Integer, ? super String, yz.c2_2> callback;

    public BizRequest(@m50.k_2 Context context, int code, @m50.k_2 String bizKey) {
        this.context = context;
        this.code = code;
        this.bizKey = bizKey;
    }
}
