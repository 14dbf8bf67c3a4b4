package com.sy.adsdk.internal

/** Version of the loaded ad plugin ("syadv2"); 0 while none is loaded. */
object PluginVersion {
    @JvmField
    var version: Int = 0
}
