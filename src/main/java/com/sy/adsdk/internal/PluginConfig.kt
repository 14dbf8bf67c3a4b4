package com.sy.adsdk.internal

import com.sy.adsdk.api.SYAdInitConfig

/** One plugin the SDK config asks for: its business key, data version, entry class and version limits. */
class PluginConfig {
    var id: Int = 0
    var bizKey: String = ""
    var dataVersion: Int = 0
    var entryClass: String? = ""
    var initConfig: SYAdInitConfig? = null
    var supportMinVersion: Int = 0
    var builtinEnabled: Boolean = true
}
