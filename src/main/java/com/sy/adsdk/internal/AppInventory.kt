package com.sy.adsdk.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * The installed apps a plugin may read (IHostService.getAppInventory), as {name, pkgName} objects:
 * read from the package manager when the host's controller allows reading the app list, else the
 * controller's own list (package names only), else empty.
 */
object AppInventory {
    @JvmStatic
    val appInventory: JSONArray
        get() {
            val apps = ArrayList<AdAppInventory>()
            val controller = DebugConfig.getConfig()?.controller
            try {
                if (controller == null || controller.isCanReadApplist) {
                    val pm = AppState.context?.packageManager
                    pm?.getInstalledPackages(0)?.forEach {
                        apps.add(AdAppInventory(it.applicationInfo?.loadLabel(pm)?.toString() ?: "", it.packageName))
                    }
                } else {
                    controller.applist?.forEach { apps.add(AdAppInventory("", it)) }
                }
            } catch (t: Throwable) {
                Logger.logException(t)
            }
            val out = JSONArray()
            apps.forEach { out.put(JSONObject().put("name", it.name).put("pkgName", it.pkgName)) }
            return out
        }
}
