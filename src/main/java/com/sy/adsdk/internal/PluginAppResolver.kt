package com.sy.adsdk.internal

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources

/** Contexts for plugin code: a host context whose resources, assets and class loader are the plugin's (once loaded). */
object PluginAppResolver {
    /** The application context of the host seen through the plugin of bizKey. */
    @JvmStatic
    fun getApplication(context: Context, bizKey: String): Context? = wrap(context.applicationContext ?: context, bizKey)

    /** Wraps obj when it is a Context; null otherwise. */
    @JvmStatic
    fun wrap(obj: Any, bizKey: String): Context? {
        if (obj !is Context) return null
        return object : ContextWrapper(obj) {
            override fun getResources(): Resources = PluginManager.getPlugin(bizKey)?.resources ?: super.getResources()

            override fun getAssets(): AssetManager = resources.assets

            override fun getClassLoader(): ClassLoader = PluginManager.getPlugin(bizKey)?.classLoader ?: super.getClassLoader()
        }
    }
}
