package com.sy.adsdk.internal

import android.content.Context

/**
 * Feature switches of the plugin and crash code. Nothing in the SDK sets them, so each answers
 * enabled.
 */
object FeatureSwitch {
    @JvmStatic
    fun isSupported(context: Context?): Boolean = true

    @JvmStatic
    fun isAutoInstallEnabled(context: Context?): Boolean = true

    @JvmStatic
    fun isInstallInfoEnabled(context: Context?): Boolean = true

    @JvmStatic
    fun isUpdateCheckEnabled(context: Context?): Boolean = true
}
