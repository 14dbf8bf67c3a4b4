package com.netease.yunxin.kit.corekit.report

import com.netease.yunxin.kit.xkitbase.report.putIfNotEmpty

/**
 * A reporting module: its component name, version and the app key it reports under.
 */
class ModuleInfo(private val component: String, private val version: String, val appKey: String?) {

  fun toMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
      putIfNotEmpty("component", component)
      putIfNotEmpty("version", version)
      putIfNotEmpty("appKey", appKey)
    }
  }
}
