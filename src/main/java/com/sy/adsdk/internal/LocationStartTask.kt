/*
 * Starts location updates only when the controller allows it, the system location switch is on,
 * the stored context and LocationManager both exist, fine or coarse permission is granted, and
 * AppState is ready. On Android P and later the switch is read from LocationManager; before that
 * it is read from the secure LOCATION_MODE setting. The new listener is stored in LocationState
 * and wraps the given callback. It is registered with the first enabled provider, GPS before
 * network, for updates every 5000 ms or 10 m.
 */
package com.sy.adsdk.internal

import android.content.pm.PackageManager
import com.sy.adsdk.api.SYLocation
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

class LocationStartTask(private val callback: ((SYLocation?) -> Unit)?) : () -> Unit {
    override fun invoke() {
        val config = DebugConfig.config
        //如果控制器中关闭了次功能，则不上报
        val controller = config?.controller
        // A missing config or controller counts as allowed; only a controller that forbids
        // location skips the task.
        if (config == null || controller == null || controller.isCanUseLocation) {
            var isEnable: Boolean

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isEnable = LocationState.locationManager?.isLocationEnabled ?: false
            } else {
                val modeContext = LocationState.contextRef?.get()
                isEnable = modeContext != null && Settings.Secure.getInt(
                    modeContext.contentResolver,
                    Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF
                ) != Settings.Secure.LOCATION_MODE_OFF
            }

            //获取权限和判断开关是否打开才说明定位是可获取的
            val context = LocationState.contextRef?.get()
            val locationManager = LocationState.locationManager
            if (isEnable && null != locationManager && null != context) {
                var permissionStatus = PackageManager.PERMISSION_DENIED
                kotlin.run {
                    // Fine permission is checked first; coarse is checked only when fine is not
                    // granted.
                    permissionStatus = PermissionChecker.check(context, "android.permission.ACCESS_FINE_LOCATION")
                    if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                        permissionStatus = PermissionChecker.check(context, "android.permission.ACCESS_COARSE_LOCATION")
                    }
                }
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) return@invoke
                if (!AppState.isReady) return@invoke
                if (Logger.enabled) {
                    Logger.log("startLocation")
                }
                val locationListener = LocationUpdateListener(callback)
                LocationState.locationListener = locationListener
                try {
                    val enableProviders = java.util.ArrayList<String>()
                    for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                        if (locationManager.isProviderEnabled(provider)) {
                            enableProviders.add(provider)
                        }
                    }
                    var started = false
                    // Although every enabled provider is collected, the flag limits registration
                    // to the first one in the list.
                    for (provider in enableProviders) {
                        if (!started) {
                            locationManager.requestLocationUpdates(provider, 5000, 10F, locationListener)
                            started = true
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure during registration is logged, and the task ends without
                    // retrying.
                    Logger.logForced("权限不足: " + e.message)
                }
            }
        }
    }
}
