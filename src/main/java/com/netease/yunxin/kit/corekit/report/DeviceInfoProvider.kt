/*
 * Supplies the device id, model, manufacturer, OS release and a fixed platform name. The map is
 * built lazily on the first request and the same map is returned afterwards.
 */
package com.netease.yunxin.kit.corekit.report

import android.os.Build
import com.netease.yunxin.kit.corekit.XKitDeviceId

/**
 * Device info property provider.
 */
object DeviceInfoProvider : EventPropertyProvider {

  private val deviceInfo by lazy {
    buildMap<String, String> {
      this["deviceId"] = XKitDeviceId.getValue()
      this["model"] = Build.MODEL
      this["manufacturer"] = Build.MANUFACTURER
      this["osVer"] = Build.VERSION.RELEASE
      this["platform"] = "Android"
    }
  }

  override fun provideProperties(): Map<String, Any> {
    return deviceInfo
  }
}
