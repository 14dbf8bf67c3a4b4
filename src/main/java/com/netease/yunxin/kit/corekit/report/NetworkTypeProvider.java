/*
 * Turns the platform's current network type into a short label and offers it as the "networkType"
 * event property, through one shared instance.
 */
package com.netease.yunxin.kit.corekit.report;

import com.netease.yunxin.kit.common.utils.NetworkUtils;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class NetworkTypeProvider implements EventPropertyProvider {
    @NotNull
    public static final NetworkTypeProvider INSTANCE = new NetworkTypeProvider();

    private NetworkTypeProvider() {
    }

    @NotNull
    public final String getNetworkType() {
        // Default label kept when the lookup returns null or a value with no case below.
        String networkTypeString = "UNKNOWN";
        // Queried afresh on every call with nothing cached, so provideProperties and each
        // ModuleUserEvent see the state at that moment.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType != null) {
            switch (networkType) {
                case NETWORK_ETHERNET:
                    networkTypeString = "ETHERNET";
                    break;
                case NETWORK_WIFI:
                    networkTypeString = "WIFI";
                    break;
                case NETWORK_5G:
                    networkTypeString = "5G";
                    break;
                case NETWORK_4G:
                    networkTypeString = "4G";
                    break;
                case NETWORK_3G:
                    networkTypeString = "3G";
                    break;
                case NETWORK_2G:
                    networkTypeString = "2G";
                    break;
                case NETWORK_VPN:
                    networkTypeString = "VPN";
                    break;
                case NETWORK_NO:
                    // Reported as NONE, separate from the UNKNOWN fallback.
                    networkTypeString = "NONE";
                    break;
            }
        }

        return networkTypeString;
    }

    @NotNull
    @Override
    public Map<String, Object> provideProperties() {
        // A single-entry map under the same key ModuleUserEvent uses.
        return MapsKt.mapOf(TuplesKt.to("networkType", this.getNetworkType()));
    }
}
