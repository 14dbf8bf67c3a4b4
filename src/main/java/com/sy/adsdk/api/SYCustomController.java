/*
 * Lets the host app limit what device data the SDK may collect and supply its own values. A
 * subclass overrides only the methods it cares about. Left alone, every isCan* method returns
 * true, and every value getter returns an empty string or null, meaning the host supplies nothing.
 * The permission checks and the custom values are separate methods, so each value getter can be
 * overridden independently of its matching check.
 */
package com.sy.adsdk.api;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 开发者可通过继承 {@link SYCustomController} 控制 SDK 可获取的信息
 */
public abstract class SYCustomController {
    /**
     * 广告 SDK 是否允许读取手机状态
     *
     * @return true 允许读取，false 不允许读取
     */
    public boolean isCanUsePhoneState() {
        // Every permission check defaults to allowing, so a subclass must override a method to
        // deny.
        return true;
    }

    /**
     * 广告 SDK 是否允许获取 Android id
     *
     * @return true 允许获取，false 不允许获取
     */
    public boolean isCanUseAndroidId() {
        return true;
    }

    /**
     * 广告 SDK 是否允许获取位置信息
     *
     * @return true 允许获取，false 不允许获取
     */
    public boolean isCanUseLocation() {
        return true;
    }

    /**
     * 广告 SDK 是否允许读取 app 列表
     *
     * @return true 允许读取，false 不允许读取
     */
    public boolean isCanReadApplist() {
        return true;
    }

    /**
     * 广告 SDK 是否允许读取网络状态和 wlan 状态及信息
     *
     * @return true 允许读取，false 不允许读取
     */
    public boolean isCanUseWifiState() {
        return true;
    }

    /**
     * 广告 SDK 是否允许读取 ip 地址
     *
     * @return true 允许读取，false 不允许读取
     */
    public boolean isCanUseIPAddress() {
        return true;
    }

    /**
     * 广告 SDK 是否允许获取 OAID
     *
     * @return true 允许获取，false 不允许获取
     */
    public boolean isCanUseOaid() {
        return true;
    }

    /**
     * 获取 Android id 信息
     *
     * @return Android id 信息
     */
    public @NotNull String getAndroidId() {
        // Returns an empty string rather than null because the method is declared @NotNull. An
        // override must also never return null.
        return "";
    }

    /**
     * 自定义位置信息
     *
     * @return 位置信息
     */
    @Nullable
    public SYLocation getSYLocation() {
        // Null here, as in the list, OAID and IMEI getters below, stands for "no custom value
        // supplied".
        return null;
    }

    /**
     * 获取 app 列表
     *
     * @return 获取的app list
     */
    public @Nullable List<String> getApplist() {
        return null;
    }

    /**
     * 自定义 OAID
     *
     * @return OAID
     */
    public @Nullable String getOaid() {
        return null;
    }

    /**
     * 自定义 IMEI
     *
     * @return 自定义的 IMEI
     */
    public @Nullable String getImei() {
        return null;
    }
}
