package com.sy.adsdk.internal

/** Version of the loaded ad plugin ("syadv2"); 0 while none is loaded. */
object PluginVersion {
    val version: Int
        get() = PluginManager.getPlugin("syadv2")?.loadedVersion ?: 0
}
