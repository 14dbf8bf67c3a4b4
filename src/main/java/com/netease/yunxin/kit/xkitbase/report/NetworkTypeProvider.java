/*
 * Turns the current connection type reported by NetworkUtils into a short label such as WIFI or
 * 4G. WhenMappings builds a table once that maps each NetworkType ordinal to a case number, and
 * getNetworkType switches on that number. The network is queried again on every call, so callers
 * that store the string keep the type seen at that moment.
 */
package com.netease.yunxin.kit.xkitbase.report;

import com.netease.yunxin.kit.common.utils.NetworkUtils;

import org.jetbrains.annotations.NotNull;

public final class NetworkTypeProvider {

    @NotNull
    public static final NetworkTypeProvider INSTANCE = new NetworkTypeProvider();

    private NetworkTypeProvider() {
    }

    public static final class WhenMappings {

        public static final int[] $EnumSwitchMapping$0;

        static {
            // Slots start at 0, which matches no case, so any NetworkType not set below falls to
            // UNKNOWN.
            int[] iArr = new int[NetworkUtils.NetworkType.values().length];
            // Each entry sits in its own try, so a constant absent at runtime raises
            // NoSuchFieldError, which is swallowed and leaves that slot at 0 instead of failing
            // the whole table.
            try {
                iArr[NetworkUtils.NetworkType.NETWORK_ETHERNET.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                iArr[NetworkUtils.NetworkType.NETWORK_WIFI.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                iArr[NetworkUtils.NetworkType.NETWORK_5G.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                iArr[NetworkUtils.NetworkType.NETWORK_4G.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                iArr[NetworkUtils.NetworkType.NETWORK_3G.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                iArr[NetworkUtils.NetworkType.NETWORK_2G.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                iArr[NetworkUtils.NetworkType.NETWORK_VPN.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                iArr[NetworkUtils.NetworkType.NETWORK_NO.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {
            }
            $EnumSwitchMapping$0 = iArr;
        }
    }

    @NotNull
    public final String getNetworkType() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        String stringNetworkType;
        // A null type maps to -1 and reaches default, giving UNKNOWN; NETWORK_NO gives NONE, so no
        // connection and an unrecognized one stay distinct.
        switch (networkType == null ? -1 : WhenMappings.$EnumSwitchMapping$0[networkType.ordinal()]) {
            case 1:
                stringNetworkType = "ETHERNET";
                break;
            case 2:
                stringNetworkType = "WIFI";
                break;
            case 3:
                stringNetworkType = "5G";
                break;
            case 4:
                stringNetworkType = "4G";
                break;
            case 5:
                stringNetworkType = "3G";
                break;
            case 6:
                stringNetworkType = "2G";
                break;
            case 7:
                stringNetworkType = "VPN";
                break;
            case 8:
                stringNetworkType = "NONE";
                break;
            default:
                stringNetworkType = "UNKNOWN";
                break;
        }
        return stringNetworkType;
    }
}
