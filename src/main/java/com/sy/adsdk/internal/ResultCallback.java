/*
 * Callback that receives a result, which may be null, plus an int code.
 */
package com.sy.adsdk.internal;

import org.jetbrains.annotations.Nullable;

/** 结果回调，接收布尔结果与整型码。 */
public interface ResultCallback {
    void onResult(@Nullable Boolean result, int errorCode);
}
