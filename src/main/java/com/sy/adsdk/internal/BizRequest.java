/*
 * Holds one business request: context, code and bizKey are fixed at construction, while startTime
 * and the (Integer, String) callback start as 0 and null and are filled in by callers.
 */
package com.sy.adsdk.internal;

import android.content.Context;

import kotlin.jvm.functions.Function2;

public final class BizRequest {
    @org.jetbrains.annotations.NotNull
    public final Context context;

    @org.jetbrains.annotations.NotNull
    public final String bizKey;
    public long startTime;

    public final int code;
    public Function2<? super Integer, ? super String, kotlin.Unit> callback;

    public BizRequest(@org.jetbrains.annotations.NotNull Context context, int code, @org.jetbrains.annotations.NotNull String bizKey) {
        this.context = context;
        this.code = code;
        this.bizKey = bizKey;
    }
}
