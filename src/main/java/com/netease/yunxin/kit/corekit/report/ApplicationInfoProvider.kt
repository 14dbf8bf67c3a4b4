/*
 * Supplies the package id, the app label and the version name for report events. They are read
 * from the application context's PackageManager on the first request and cached for every later
 * call.
 */
package com.netease.yunxin.kit.corekit.report

import com.netease.yunxin.kit.common.utils.XKitUtils
import com.netease.yunxin.kit.xkitbase.report.putIfNotNull

/**
 * Application info property provider
 */
object ApplicationInfoProvider : EventPropertyProvider {

  private val applicationInfo by lazy {
    val context = XKitUtils.getApplicationContext()

    val packageId: String = context.packageName
    val packageManager = context.packageManager
    val packageInfo = packageManager.getPackageInfo(packageId, 0)

    buildMap<String, Any> {
      this["packageId"] = packageId
      this["appName"] = context.applicationInfo.loadLabel(packageManager).toString()
      // versionName can be null, so it goes through putIfNotNull instead of a plain put.
      putIfNotNull("appVer", packageInfo.versionName)
    }
  }

  override fun provideProperties(): Map<String, Any> {
    return applicationInfo
  }
}
