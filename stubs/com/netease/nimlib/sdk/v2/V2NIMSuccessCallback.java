package com.netease.nimlib.sdk.v2;

/**
 * Stand-in for the IM SDK's success callback.
 */
public interface V2NIMSuccessCallback<T> {
    void onSuccess(T result);
}
