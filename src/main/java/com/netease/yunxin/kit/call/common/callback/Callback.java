package com.netease.yunxin.kit.call.common.callback;

/**
 * Result of a call-kit request: a code (200 on success), a message and the data.
 */
public interface Callback<T> {
    void onResult(int code, String msg, T data);
}
