/*
 * Detects the device's active network type and caches it as a label and a numeric code on a lazily
 * created process-wide singleton. detectNetworkType gets the ConnectivityManager from context on
 * first use and checks the network-state permission. It then maps Wi-Fi or a mobile subtype to a
 * label. ConnectivityReceiver re-runs detection on each connectivity broadcast and stores the
 * label.
 */
package com.sy.adsdk.internal;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Holds the last detected network type for the process. SYAdSdk.init sets context, which
 * detectNetworkType needs; this class never assigns it.
 */
public class NetworkMonitor {
    /**
     * Fetched from context on the first detection and reused afterwards.
     */
    public ConnectivityManager connectivityManager;
    public static NetworkMonitor instance;
    public Context context;
    public String networkType = "";
    /**
     * 1 for Wi-Fi and 2 to 5 for 2G through 5G. It stays 0 until a Wi-Fi or mapped mobile network
     * is seen.
     */
    public int networkTypeCode = 0;

    public static NetworkMonitor getInstance() {
        if (null == instance) {
            synchronized (NetworkMonitor.class) {
                if (null == instance) instance = new NetworkMonitor();
            }
        }
        return instance;
    }

    public final String detectNetworkType() {
        try {
            // A null context makes this call throw; the catch below logs it and the method returns
            // an empty string.
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (connectivityManager == null) {
                return "";
            }

            // Each early empty-string return here and below leaves networkType and networkTypeCode
            // as they were.
            if (PermissionChecker.check(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (netWorkInfo == null) return "";
            if (!netWorkInfo.isConnected()) return "";
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
                networkTypeCode = 1;
                return networkType;
            }

            if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                //2G
                switch (netWorkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                            networkTypeCode = 2;
                            networkType = "2G";
                        break;
                    //3G
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            networkTypeCode = 3;
                            networkType = "3G";
                        break;
                    //4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        networkTypeCode = 4;
                        networkType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        networkTypeCode = 5;
                        networkType = "5G";
                        break;
                }
                return networkType;
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }
        // Reached for connected networks other than Wi-Fi and mobile, such as Ethernet, and after
        // a caught exception.
        return "";
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Writes to the outer instance's field. An empty result overwrites the label,
                // while networkTypeCode keeps its last value.
                networkType = detectNetworkType();
            }
        }
    }
}
