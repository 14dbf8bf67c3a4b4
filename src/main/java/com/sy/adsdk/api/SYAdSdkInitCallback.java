package com.sy.adsdk.api;

import org.jetbrains.annotations.NotNull;

/**
 * 用于监听SDK初始化结果
 */
public interface SYAdSdkInitCallback {
    /**
     * 用于监听初始化成功
     */
    void onSuccess();

    /**
     * 用于监听初始化失败
     */
    void onFail(int code, @NotNull String msg);
}
