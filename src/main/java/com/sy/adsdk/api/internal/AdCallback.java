package com.sy.adsdk.api.internal;

/** Result callback between host and plugin: a result, a code and a message, each possibly null. */
public interface AdCallback<T> {
    void onCall(T result, Integer code, String msg);
}
