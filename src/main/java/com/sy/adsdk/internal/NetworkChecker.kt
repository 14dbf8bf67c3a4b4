/*
 * Reports whether the active network is validated and, for slot 0 or 1, whether it uses the
 * requested transport. A null context, no active network or missing capabilities all give false.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态检测
 */
internal object NetworkChecker {
    fun hasNetworkTransport(context: Context?, transportSlot: Int): Boolean {
        if (context == null) {
            return false
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetwork != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Capability 16 is Android's NET_CAPABILITY_VALIDATED. The slot numbers run opposite
            // to the transport constants, since TRANSPORT_WIFI is 1 and TRANSPORT_CELLULAR is 0.
            if (networkCapabilities != null && networkCapabilities.hasCapability(16)) {
                // 0: WiFi, 1: 蜂窝网络, 其他: 只要求网络已验证
                return when (transportSlot) {
                    0 -> networkCapabilities.hasTransport(1)
                    1 -> networkCapabilities.hasTransport(0)
                    else -> true
                }
            } else {
                return false
            }
        } else {
            return false
        }
    }
}
