package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdInitConfig;

/**
 * 单例，持有 SDK 初始化配置
 */
public final class DebugConfig {

    /**
     * 单例
     */
    public static final DebugConfig INSTANCE;
    static {
        DebugConfig debugConfig =  new DebugConfig();

        INSTANCE = debugConfig;
    }


    @org.jetbrains.annotations.Nullable
    public static SYAdInitConfig config;
    public static Boolean cachedAllowed;
    public static Boolean cachedEnabled;

    public static boolean test3 = false;

    /**
     * Set by SYAdSdk.init once the SDK has started.
     */
    public static boolean started;

    /**
     * The one setting that points the SDK at its server (scheme, host and port, no trailing slash).
     * The host sets it before SYAdSdk.init; every request URL starts with it.
     */
    public static String serverBaseUrl = "";


    /**
     * 获取 SYAdInitConfig 配置
     *
     * @return SYAdInitConfig 的对象
     */
    @org.jetbrains.annotations.Nullable
    public static SYAdInitConfig getConfig() {
        return config;
    }

}
