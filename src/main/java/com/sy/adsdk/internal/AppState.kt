package com.sy.adsdk.internal

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import com.sy.adsdk.api.internal.IAppLifecycle
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** Process-wide app state: the application context, the session id and the foreground counters. */
object AppState {
    @JvmField
    var context: Context? = null

    @JvmField
    var application: Application? = null

    @JvmField
    var sessionId = ""

    @JvmField
    var isForeground = false

    @JvmField
    var isStopped = true

    @JvmField
    var activityStartCount = 0

    @JvmField
    var foregroundCount = 0

    @JvmField
    var backgroundCount = 0

    @JvmField
    var foregroundStartTime = 0L

    /** Total time in ms the app has spent in the foreground. */
    @JvmField
    var totalForegroundTime = 0L

    @JvmField
    val lifecycles: MutableList<IAppLifecycle> = CopyOnWriteArrayList()

    @JvmField
    val configurationListeners: MutableList<ConfigurationListener> = CopyOnWriteArrayList()

    @JvmStatic
    val isReady: Boolean
        get() = context != null

    /**
     * Keeps the application and starts a new session. With onlyIfAbsent (the file provider, which
     * runs before the host starts the SDK) an existing context is left as it is.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun init(app: Application, onlyIfAbsent: Boolean = false) {
        if (onlyIfAbsent && context != null) return
        if (application !== app) {
            app.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    for (l in configurationListeners) l.onConfigurationChanged(newConfig)
                }

                override fun onLowMemory() {
                    for (l in configurationListeners) l.onLowMemory()
                }
            })
        }
        application = app
        context = app.applicationContext ?: app
        sessionId = UUID.randomUUID().toString()
    }

    @JvmStatic
    fun addLifecycleListener(listener: IAppLifecycle) {
        if (!lifecycles.contains(listener)) lifecycles.add(listener)
    }

    interface ConfigurationListener {
        fun onConfigurationChanged(newConfig: Configuration)
        fun onLowMemory()
    }
}
