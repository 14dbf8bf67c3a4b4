/*
 * On the first init, stores the config, sets up the SDK's services and registers the plugin
 * listener, then fetches the remote config. The fetch's success block marks the config loaded,
 * loads each configured plugin and queues a cache flush before it reports success; a failure goes
 * to onFail. DebugConfig.started guards the one-time setup, and configLoaded decides how later
 * calls answer.
 */
package com.sy.adsdk.api

import android.app.Application
import android.content.Context
import android.location.LocationManager
import com.sy.adsdk.internal.AdxPluginInitializer
import com.sy.adsdk.internal.AppLifecycleTracker
import com.sy.adsdk.internal.AppState
import com.sy.adsdk.internal.CrashHandler
import com.sy.adsdk.internal.CrashHandlerHolder
import com.sy.adsdk.internal.DatabaseInitTask
import com.sy.adsdk.internal.DebugConfig
import com.sy.adsdk.internal.DeviceIdFlushCallback
import com.sy.adsdk.internal.DeviceIdManager
import com.sy.adsdk.internal.EventTracker
import com.sy.adsdk.internal.FlushAllCachesTask
import com.sy.adsdk.internal.InitCallbackLogger
import com.sy.adsdk.internal.InitDownloadProcessorAction
import com.sy.adsdk.internal.LocationState
import com.sy.adsdk.internal.Logger
import com.sy.adsdk.internal.NetworkMonitor
import com.sy.adsdk.internal.PluginManager
import com.sy.adsdk.internal.PrefsHelper
import com.sy.adsdk.internal.RemoteConfig
import com.sy.adsdk.internal.TaskDispatcher
import java.lang.ref.SoftReference

/** The SDK's start. Set DebugConfig.serverBaseUrl first when the SDK is to use a server. */
object SYAdSdk {
    @Volatile
    private var configLoaded = false

    /**
     * Starts the SDK once and fetches its config; the callback gets onSuccess once the config is
     * applied, or onFail(code, msg). A second call reports onSuccess again while the config is
     * applied or being fetched, or else fetches it again. A null callback is replaced by one that
     * logs the result.
     */
    @JvmStatic
    fun init(context: Context, config: SYAdInitConfig, callback: SYAdSdkInitCallback?) {
        val cb = callback ?: InitCallbackLogger()
        // The given context is used only when applicationContext is null, and the cast throws
        // ClassCastException if the chosen context is not an Application.
        val app = (context.applicationContext ?: context) as Application
        if (DebugConfig.started) {
            if (configLoaded || RemoteConfig.instance.updating) cb.onSuccess() else fetchConfig(app, cb)
            return
        }
        DebugConfig.config = config
        DebugConfig.started = true
        configLoaded = false
        Logger.init(config.debug, app)
        AppState.init(app)
        LocationState.contextRef = SoftReference(app)
        LocationState.locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        NetworkMonitor.getInstance().context = app
        // first_init_ts keeps the time of the first init ever stored: the 0 default means none is
        // stored yet, and once it is set later inits leave it alone.
        if (PrefsHelper.get(app, "first_init_ts", 0L) == 0L) {
            PrefsHelper.put(app, "first_init_ts", System.currentTimeMillis())
        }
        DeviceIdManager.deviceIdCallback = DeviceIdFlushCallback(EventTracker.getInstance())
        TaskDispatcher.runOnWorkerExecutor(DatabaseInitTask(EventTracker.getInstance()))
        DeviceIdManager.generateDeviceId()
        val crashHandler = CrashHandler(app)
        CrashHandlerHolder.instance = crashHandler
        // Logger's errorHandler builds a crash report from what it is given, with the flag true,
        // and saves it through the same handler that CrashHandlerHolder keeps.
        Logger.errorHandler = { crashHandler.saveReport(crashHandler.buildReport(it, true)) }
        app.registerActivityLifecycleCallbacks(AppLifecycleTracker())
        TaskDispatcher.runOnWorkerExecutor(InitDownloadProcessorAction(app))
        PluginManager.addListener("syadv2", AdxPluginInitializer(app, config))
        fetchConfig(app, cb)
    }

    private fun fetchConfig(app: Application, cb: SYAdSdkInitCallback) {
        // configLoaded stays false when the fetch fails, so the next init call fetches again
        // instead of reporting success.
        RemoteConfig.instance.tryUpdateConfig(true, { code, msg -> cb.onFail(code, msg) }) {
            configLoaded = true
            PluginManager.ready = true
            val plugins = RemoteConfig.instance.pluginConfigs
            for (i in 0 until (plugins?.size() ?: 0)) {
                // A null plugin list gives zero rounds. After a successful load, the loader is
                // told the client is ready and asked to check for an update; a failed load is
                // ignored here.
                PluginManager.loadPlugin(app, plugins!!.valueAt(i)) { ok, loader ->
                    if (ok) {
                        loader?.notifyClientReady()
                        loader?.checkPluginUpdate()
                    }
                }
            }
            // The callback does not wait for this flush; the flush is only queued on a worker.
            TaskDispatcher.runOnWorkerExecutor(FlushAllCachesTask)
            cb.onSuccess()
        }
    }
}
