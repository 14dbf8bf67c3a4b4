package com.netease.yunxin.kit.corekit.report

/**
 * The report strategy the server hands out. Every parameter has a default, so Gson builds it
 * through the no-argument constructor and a missing key keeps its default.
 */
data class Strategy(
    val enabled: Boolean = false,
    val lowPriorityEnabled: Boolean = false,
    val normalPriorityEnabled: Boolean = false,
    val highPriorityEnabled: Boolean = false,
    val blacklist: List<String> = emptyList(),
    val whitelist: List<String> = emptyList()
) {

  fun inBlacklist(component: String): Boolean = component in blacklist

  fun inWhitelist(component: String): Boolean = component in whitelist
}
