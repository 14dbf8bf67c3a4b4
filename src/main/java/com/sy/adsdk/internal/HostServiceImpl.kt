/*
 * Exposes host-app state, device identifiers, stored preferences and UI services to plugin code
 * through IHostService. Most getters read through AppState.context into DeviceInfo or PrefsHelper.
 * Some cache the first preference read in DeviceIdManager or DebugConfig static fields, so later
 * calls skip storage. Events and crash reports are converted and handed to EventTracker and to the
 * registered crash handler. Plugin activities are launched by moving the caller's intent extras
 * and flags onto a matching host stub activity, and the feedback dialog is tracked in one field so
 * a new call first dismisses the previous one.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.sy.adsdk.api.SYLocation
import com.sy.adsdk.api.internal.AdCallback
import com.sy.adsdk.api.internal.AdEventParamsProxy
import com.sy.adsdk.api.internal.IAppLifecycle
import com.sy.adsdk.api.internal.IBridge
import com.sy.adsdk.api.internal.IHostService
import com.sy.adsdk.plugin.activity.StubActivity
import com.sy.adsdk.plugin.activity.StubLandscapeActivity
import com.sy.adsdk.plugin.activity.StubSingleTaskActivity
import com.sy.adsdk.plugin.activity.StubSingleTopActivity
import com.sy.adsdk.plugin.activity.StubTranslucentActivity
import com.sy.adsdk.plugin.activity.StubTranslucentLandscapeActivity
import org.json.JSONArray

/**
 * Host-side implementation of [IHostService].
 */
class HostServiceImpl : IHostService {
    /**
     * Dialog currently owned by showFeedback; its dismiss listener sets this back to null.
     */
    @JvmField
    var feedbackDialog: FeedbackDialog? = null

    override fun getHostSDKVersion(): String {
        // Hard-coded version string returned to plugins.
        return "2.3.7.0"
    }

    override fun getAndroidId(): String {
        return DeviceInfo.getAndroidId(AppState.context)
    }

    override fun getDeviceId(): String? {
        // The cache is checked first; when it is null or empty, the "deviceId" preference is read
        // with "" as default and stored back. An empty stored id therefore causes a fresh
        // preference read on every call, because TextUtils.isEmpty treats "" as empty.
        val cached = DeviceIdManager.deviceIdCache
        if (TextUtils.isEmpty(cached)) {
            val context = AppState.context
            var id: String? = PrefsHelper.get(context, "deviceId", "")
            if (id == null) {
                id = ""
            }
            DeviceIdManager.deviceIdCache = id
            return id
        }
        return cached
    }

    override fun getFirstInitTime(): Long {
        // Returns 0 when the first-init timestamp was never stored or the read yields null.
        return PrefsHelper.get(AppState.context, "first_init_ts", 0L) ?: 0L
    }

    override fun isEnablePersonalRecommend(): Boolean {
        // Loaded once and kept in DebugConfig.cachedEnabled. A missing preference defaults to
        // true, so the feature is on unless it was stored as false. Later preference writes are
        // not seen while the cached field is non-null.
        if (DebugConfig.cachedEnabled == null) {
            DebugConfig.cachedEnabled = PrefsHelper.get(
                AppState.context, "enablePersonalRecommend", true
            ) ?: true
        }
        return DebugConfig.cachedEnabled ?: true
    }

    override fun isEnableShake(): Boolean {
        // Same lazy pattern as isEnablePersonalRecommend, cached in DebugConfig.cachedAllowed and
        // defaulting to true.
        if (DebugConfig.cachedAllowed == null) {
            DebugConfig.cachedAllowed = PrefsHelper.get(
                AppState.context, "enableShake", true
            ) ?: true
        }
        return DebugConfig.cachedAllowed ?: true
    }

    override fun getWXAppId(): String {
        // Empty string when no config is set or it has no wxAppId.
        val config = DebugConfig.config ?: return ""
        return config.wxAppId ?: ""
    }

    override fun getUserAgent(): String {
        return DeviceInfo.getUserAgent(AppState.context)
    }

    override fun getIMEI(): String {
        return DeviceInfo.getImei(AppState.context)
    }

    override fun getOAID(): String {
        return DeviceInfo.getOaid(AppState.context, null)
    }

    override fun getMacAddress(): String {
        AppState.context
        return DeviceInfo.getMacAddress()
    }

    override fun getIPAddress(): String {
        return ""
    }

    override fun getLocation(): SYLocation? {
        // A controller in the current config wins only when it reports isCanUseLocation false, and
        // then its own SYLocation is returned. Otherwise the value held in LocationState is
        // returned, which may be null.
        val config = DebugConfig.config
        if (config != null) {
            val controller = config.controller
            if (controller != null && !controller.isCanUseLocation) {
                return controller.getSYLocation()
            }
        }
        return LocationState.location
    }

    override fun getAppInventory(): JSONArray {
        return AppInventory.appInventory
    }

    override fun isAppOnForeground(): Boolean {
        return AppState.isForeground
    }

    /**
     * Registration goes through AppState.addLifecycleListener, while removal edits
     * AppState.lifecycles directly.
     */
    override fun addAppLifecycle(lifecycle: IAppLifecycle) {
        AppState.addLifecycleListener(lifecycle)
    }

    override fun removeAppLifecycle(lifecycle: IAppLifecycle) {
        AppState.lifecycles.remove(lifecycle)
    }

    override fun requestUpdateAdConfig() {
        // Starts a config refresh without a callback, so the caller gets no result.
        RemoteConfig.instance.tryUpdateConfig(false, null, null)
    }

    override fun reportException(throwable: Throwable, error: Boolean) {
        // A report is built and saved only when a crash handler is registered. Any Throwable from
        // building or saving is logged and not rethrown to the caller.
        if (Logger.enabled) {
            Logger.log("crash handler reportException, error=$error ")
        }
        val crashHandler = CrashHandlerHolder.instance
        if (crashHandler != null) {
            try {
                val report = crashHandler.buildReport(throwable, error)
                crashHandler.saveReport(report)
            } catch (t: Throwable) {
                Logger.logException(t)
            }
        }
    }

    override fun reportEvent(eventId: String, proxy: AdEventParamsProxy?) {
        // Without a proxy, an empty AdEventParams is tracked. With one, fields are copied one by
        // one, and several are renamed: ext to extras, deep to deepLink, pkgname to bundleId, adid
        // to adId.
        var eventParams: AdEventParams = AdEventParams()
        if (proxy != null) {
            eventParams = AdEventParams()
            eventParams.requestId = proxy.requestId
            eventParams.crequestId = proxy.crequestId
            eventParams.adn = proxy.adn
            eventParams.slotId = proxy.slotId
            eventParams.adCodeId = proxy.adCodeId
            eventParams.errorCode = proxy.errorCode
            eventParams.clickType = proxy.clickType
            eventParams.ecpm = proxy.ecpm
            eventParams.bidType = proxy.bidType
            eventParams.extras = proxy.ext
            eventParams.msg = proxy.msg
            eventParams.cost = proxy.cost
            eventParams.fullClick = proxy.fullClick
            eventParams.data = proxy.data
            eventParams.api = proxy.api
            eventParams.blockClick = proxy.blockClick
            eventParams.deepLink = proxy.deep
            eventParams.installed = proxy.installed
            eventParams.bundleId = proxy.pkgname
            eventParams.adId = proxy.adid
        }
        EventTracker.getInstance().track(eventId, eventParams)
    }

    override fun startPluginActivity(context: Context, intent: Intent, landscape: Boolean, launchMode: Int, transparent: Boolean) {
        try {
            var stubIntent: Intent
            // Stub choice checks opaque or translucent first, then orientation. launchMode only
            // matters for opaque portrait: FLAG_ACTIVITY_SINGLE_TOP maps to StubSingleTopActivity,
            // FLAG_ACTIVITY_NEW_TASK to StubSingleTaskActivity, and anything else to StubActivity.
            // For example, transparent=false, landscape=false and
            // launchMode=FLAG_ACTIVITY_NEW_TASK gives StubSingleTaskActivity.
            if (!transparent) {
                stubIntent = if (landscape) {
                    Intent(context, StubLandscapeActivity::class.java)
                } else {
                    when (launchMode) {
                        Intent.FLAG_ACTIVITY_SINGLE_TOP -> Intent(context, StubSingleTopActivity::class.java)
                        Intent.FLAG_ACTIVITY_NEW_TASK -> Intent(context, StubSingleTaskActivity::class.java)
                        else -> Intent(context, StubActivity::class.java)
                    }
                }
            } else if (landscape) {
                stubIntent = Intent(context, StubTranslucentLandscapeActivity::class.java)
            } else {
                stubIntent = Intent(context, StubTranslucentActivity::class.java)
            }
            // Only extras and flags are carried from the plugin intent; its component, action and
            // data are not copied to the stub intent.
            val extras = intent.extras
            if (extras != null) {
                stubIntent.putExtras(extras)
            }
            stubIntent.addFlags(intent.flags)
            // Launch failures, such as a stub not declared in the manifest, are caught below and
            // only logged.
            context.startActivity(stubIntent)
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }

    override fun wrapperContext(obj: Any, bizKey: String): Context? {
        return PluginAppResolver.wrap(obj, bizKey)
    }

    override fun getBridge(): IBridge? {
        return null
    }

    override fun showFeedback(
        context: Context?,
        title: String?,
        description: String?,
        subtitle: String?,
        expand: Map<String, Any>?,
        callback: AdCallback<Boolean>?
    ) {
        try {
            // A dialog still showing from an earlier call is dismissed before the new one is
            // created, so this service shows one feedback dialog at a time.
            if (feedbackDialog != null && feedbackDialog!!.isShowing) {
                feedbackDialog!!.dismiss()
            }
            Logger.log("showFeedback context=$context")
            // With a null context nothing is shown and the callback is never invoked.
            if (context != null) {
                val dialog = FeedbackDialog(context)
                dialog.updateData(title, description, subtitle, expand)
                dialog.setOnDismissListener { feedbackDialog = null }
                // The callback fires with true and code 0 only when the dialog reports through
                // reportedCallback, not on a plain dismiss.
                dialog.reportedCallback = {
                    callback?.onCall(true, 0, null)
                }
                this.feedbackDialog = dialog
                dialog.showSafely()
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }
}
