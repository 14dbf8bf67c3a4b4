package com.sy.adsdk.internal

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources

/** Resources of a plugin package: an AssetManager on the package file with the host's metrics and configuration; null when it cannot be built. */
class PluginResources(val apkPath: String, context: Context) {
    val resources: Resources? = try {
        val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apkPath)
        Resources(assets, context.resources.displayMetrics, context.resources.configuration)
    } catch (t: Throwable) {
        Logger.logException(t)
        null
    }
}
