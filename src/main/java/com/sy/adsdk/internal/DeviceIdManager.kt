/*
 * Provides a device id held in memory and in preferences, and builds one when none is stored.
 * getDeviceId checks the cache, then PrefsHelper. generateDeviceId, guarded by the generating
 * flag, asks DeviceInfo.fetchOaid for an id while scheduling a 1000 ms timeout through
 * TaskDispatcher. Both are given the same delivered flag and the onId handler. onId chooses a
 * source id, hashes it, notifies deviceIdCallback and listener, saves it and clears generating.
 */
package com.sy.adsdk.internal

import android.text.TextUtils
import java.util.UUID
import kotlin.jvm.internal.Ref

object DeviceIdManager {
    @JvmField
    var deviceIdCache = ""

    @JvmField
    var timestamp = -1L

    @JvmField
    var deviceIdCallback: ((String) -> Unit)? = null

    @JvmField
    var listener: ((String) -> Unit)? = null

    @JvmField
    var generating = false

    fun setListener(callback: ((String) -> Unit)?) {
        listener = callback
    }

    fun getDeviceId(): String {
        if (!TextUtils.isEmpty(deviceIdCache)) return deviceIdCache
        val context = AppState.application
        // orEmpty turns a null preference value into an empty string, so later calls read
        // preferences again.
        deviceIdCache = (PrefsHelper.get(context, "deviceId", "") as String?).orEmpty()
        return deviceIdCache
    }

    fun generateDeviceId() {
        if (Logger.enabled) {
            Logger.log("begin generateDeviceId sGenerating=${generating}")
        }

        if (!TextUtils.isEmpty(getDeviceId())) return
        if (generating) return
        generating = true
        try {
            val context = AppState.application
            // Receives a possibly null id from either the timeout or the OAID callback; fallbacks
            // are getOaid, then the Android ID, then a random value.
            val onId: (String?) -> Unit = {
                var mid = it

                if (TextUtils.isEmpty(mid) || TextUtils.equals(
                        mid,
                        "00000000-0000-0000-0000-000000000000"
                    )
                ) {
                    mid = DeviceInfo.getOaid(context, null)
                }

                if (TextUtils.isEmpty(mid)) {
                    mid = DeviceInfo.getAndroidId(context)
                }

                if (Logger.enabled) {
                    Logger.log("generateDeviceId id=${mid}")
                }

                deviceIdCache = if (!TextUtils.isEmpty(mid)) {
                    // The stored id is the MD5 of the source id.
                    LogCipher.md5Encode(mid)
                } else {
                    val uuid = UUID.randomUUID().toString()
                    // Random fallback: a UUID with its dashes removed, followed by whole seconds,
                    // e.g. 1234567 ms gives 1234.
                    LogCipher.md5Encode("${uuid.replace("-", "")}${System.currentTimeMillis().div(1000)}")
                }

                deviceIdCallback?.invoke(deviceIdCache)
                listener?.invoke(deviceIdCache)
                PrefsHelper.put(context, "deviceId", deviceIdCache)
                generating = false
            }
            val delivered = Ref.BooleanRef()
            delivered.element = false
            // The id returned here goes to OaidCallback along with delivered.
            val requestId = TaskDispatcher.scheduleTimeout(OnceCallback(delivered, onId), 1000L)
            DeviceInfo.fetchOaid(context, OaidCallback(requestId, delivered, onId))
        } catch (e: Throwable) {
            Logger.logException(e)
            // Cleared so that a later call can try again.
            generating = false
        }
    }
}
