package com.sy.adsdk.internal

/** Events of a plugin load (versions: to load, installed, downloaded, built in, least supported; from: 0 installed, 1 built in, 2 update, 4 hot swap). */
object PluginLoadReporter {
    @JvmStatic
    fun reportStart(bizKey: String, version: Int, installedVersion: Int, newestVersion: Int, dataVersion: Int, minVersion: Int, from: Int) {
        EventTracker.getInstance().track("sdk_plg_load_start", params(bizKey, version, installedVersion, newestVersion, dataVersion, minVersion, from))
    }

    /** A load that stopped with code (1001 no package file, 1003 below the least supported version). */
    @JvmStatic
    fun reportResult(bizKey: String, version: Int, installedVersion: Int, newestVersion: Int, dataVersion: Int, minVersion: Int,
                     code: Int, cost: Long, msg: String?, from: Int) {
        val params = params(bizKey, version, installedVersion, newestVersion, dataVersion, minVersion, from)
        params.errorCode = code
        params.cost = cost
        params.msg = msg
        EventTracker.getInstance().track("sdk_plg_load_fail", params)
    }

    private fun params(bizKey: String, version: Int, installedVersion: Int, newestVersion: Int, dataVersion: Int, minVersion: Int, from: Int) =
        AdEventParams().apply {
            putExtra("plgbizkey", bizKey)
            putExtra("plgver", version)
            putExtra("plgcachever", installedVersion)
            putExtra("plgnewver", newestVersion)
            putExtra("plginternalver", dataVersion)
            putExtra("plgminver", minVersion)
            putExtra("plgfrom", from)
        }
}
