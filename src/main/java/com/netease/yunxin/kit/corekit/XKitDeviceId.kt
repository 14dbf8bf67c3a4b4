package com.netease.yunxin.kit.corekit

import android.content.Context
import com.netease.yunxin.kit.common.utils.XKitUtils
import java.util.UUID

/**
 * A device id made once and kept in the "xkit" preferences of the application.
 */
object XKitDeviceId {

  private const val KEY = "deviceId"

  @Synchronized
  fun getValue(): String {
    val prefs = XKitUtils.getApplicationContext().getSharedPreferences("xkit", Context.MODE_PRIVATE)
    return prefs.getString(KEY, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY, it).apply() }
  }
}
