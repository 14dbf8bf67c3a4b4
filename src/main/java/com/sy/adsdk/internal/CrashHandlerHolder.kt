package com.sy.adsdk.internal

/** The crash handler SYAdSdk.init installed, for the plugin host service. */
object CrashHandlerHolder {
    @JvmField
    var instance: CrashHandler? = null
}
