/*
 * A process-wide holder of server-driven SDK switches and of per-id ad and plugin configs.
 * applyConfig copies each flag from a ConfigResponse, each in its own try, so one bad key falls
 * back to its default without touching the others. tryUpdateConfig sends a ConfigRequest and skips
 * the call while an earlier one is still marked as updating. isEventBlacklisted checks event ids
 * against the list parsed from the config. A device-id listener registered at construction reruns
 * the update once the id arrives, if a first update was asked for.
 */
package com.sy.adsdk.internal

import android.text.TextUtils
import android.util.SparseArray
import com.sy.adsdk.api.internal.AdCodeConfig

class RemoteConfig private constructor() {

    companion object {
        /**
         * Synchronized lazy init creates the instance once, so the device-id listener in init is
         * also registered only once.
         */
        val instance: RemoteConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RemoteConfig() }
    }

    /**
     * Keyed by config id; a later config with the same id replaces the earlier one.
     */
    var adConfigs: SparseArray<AdCodeConfig>? = null
    var pluginConfigs: SparseArray<PluginConfig>? = null

    /**
     * Set before a request is sent. It is cleared by the success callback, the error callback, a
     * missing debug config, or an exception.
     */
    var updating = false

    //抖动策略优先级
    var shakePriority = false

    //是否使用okhttp组件
    var useOkHttp = false

    //dpf_to_h5开关,默认true
    var dpfToH5 = false

    //广告回调是否放到前台线程执行
    var adCbFrt = false

    //hddp2开关,默认true
    var hddp2Enabled = false

    //广告是否开启http请求发送,默认关闭
    var adHttp = false

    //广告回调是否放到子线程执行
    var adCbSubThread = false

    //是否收集摇一摇信息,默认false
    var cltShakeInfo = false

    //encddp_time配置,默认0
    var encddpTime = 0L

    //ebl_pb开关,默认false
    var eblPb = false

    //默认false,当广告点击跳转时是否进行宏替换，默认不替换
    var urlMacroDp = false

    /**
     * Null when the config has no non-empty evts_black_list; entries are not trimmed, so "a, b"
     * yields "a" and " b".
     */
    var eventBlackList: List<String>? = null

    /**
     * Private and only ever set to true in this class, so every later device-id callback after a
     * first update triggers a non-first update.
     */
    private var waitingFirstUpdate = false

    var enabled = true

    init {
        // The update started here is skipped if a request is already marked as updating.
        DeviceIdManager.setListener {
            Logger.log("on OAID get success")
            if (waitingFirstUpdate) {
                tryUpdateConfig(false, null, null)
            }
        }
    }


    /**
     * The SparseArray is created on the first element, so an empty list leaves adConfigs null.
     */
    fun addAdConfigs(configList: List<AdCodeConfig>) {
        for (config in configList) {
            if (adConfigs == null) {
                adConfigs = SparseArray()
            }
            adConfigs?.apply {
                put(config.id, config)
            }
        }
    }

    fun addPluginConfigs(configList: List<PluginConfig>) {
        for (config in configList) {
            if (pluginConfigs == null) {
                pluginConfigs = SparseArray()
            }
            pluginConfigs?.apply {
                put(config.id, config)
            }
        }
    }



    /**
     * shakePriority, hddp2Enabled, encddpTime and the blacklist are read from extras, so null
     * extras gives their defaults. The other flags go through getBoolean with the default shown.
     */
    fun applyConfig(config: ConfigResponse) {
        try {
            enabled = config.enabled
            try {
                shakePriority = config.extras?.optBoolean("allow_shake_priority", false) ?: false
            } catch (e: Throwable) {
                shakePriority = false
            }
            try {
                useOkHttp = config.getBoolean("use_okhttp", false)
            } catch (e: Throwable) {
                useOkHttp = false
            }
            try {
                dpfToH5 = config.getBoolean("dpf_to_h5", true)
            } catch (e: Throwable) {
                dpfToH5 = true
            }
            try {
                adCbFrt = config.getBoolean("ad_cb_frt", false)
            } catch (e: Throwable) {
                adCbFrt = false
            }
            try {
                adCbSubThread = config.getBoolean("ad_cb_subthr", false)
            } catch (e: Throwable) {
                adCbSubThread = false
            }
            try {
                hddp2Enabled = config.extras?.optBoolean("hddp2", true) ?: true
            } catch (e: Throwable) {
                hddp2Enabled = true
            }
            try {
                adHttp = config.getBoolean("ad_http", false)
            } catch (e: Throwable) {
                adHttp = false
            }
            try {
                encddpTime = config.extras?.optLong("encddp_time", 0L) ?: 0L
            } catch (e: Throwable) {
                encddpTime = 0L
            }
            try {
                cltShakeInfo = config.getBoolean("clt_shake_info", false)
            } catch (e: Throwable) {
                cltShakeInfo = false
            }
            try {
                // Example: "a,b*" becomes ["a", "b*"].
                val black_list= config.extras?.optString("evts_black_list")
                eventBlackList = if(!TextUtils.isEmpty(black_list)){
                    black_list?.split(",")?.let { parts ->
                        ArrayList<String>().apply {
                            if(parts.isNotEmpty()){
                                addAll(parts)
                            }
                        }
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                eventBlackList = null
            }
            try {
                eblPb = config.getBoolean("ebl_pb", false)
            } catch (e: Throwable) {
                eblPb = false
            }
            try {
                urlMacroDp = config.getBoolean("url_macro_dp", false)
            } catch (e: Throwable) {
                Logger.logException(e)
                urlMacroDp = false
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }

    }


    /**
     * first=true also sets waitingFirstUpdate. onError gets the server's code and message, or -1
     * and an empty string on an exception. Without a debug config the flag is reset and neither
     * callback runs.
     */
    fun tryUpdateConfig(
        first: Boolean,
        onError: ((Int, String) -> Unit)?,
        onSuccess: (() -> Unit)?
    ) {
        try {
            if (Logger.enabled) {
                Logger.log("tryUpdateConfig mUpdating=$updating, first=$first")
            }
            if (updating) {
                return
            }
            if (first) {
                waitingFirstUpdate = true
            }
            updating = true
            val config = DebugConfig.getConfig()
            if (config != null) {
                ConfigRequest(config).apply {
                    firstUpdate = first
                    firstRequest = first
                    successCallback = {
                        updating = false
                        onSuccess?.invoke()
                    }
                }
                    .send { code, s ->
                        updating = false
                        onError?.invoke(code, s)
                    }
            } else {
                updating = false
            }
        } catch (e: Throwable) {
            Logger.logException(e)
            updating = false
            onError?.invoke(-1,"")
        }
    }

    /**
     * 判断某个event是否黑名单
     */
    fun isEventBlacklisted(eventId: String): Boolean {
        // Matches an entry equal to eventId, or an entry with '*' whose text before the first '*'
        // is a prefix of eventId; text after the star is ignored. Example: "sdk_ad_*" blocks
        // "sdk_ad_close", and "*" blocks every id. A null list or an error gives false.
        try {
            eventBlackList?.apply {
                for (i in eventBlackList!!) {
                    if (TextUtils.equals(i, eventId)) {
                        return true
                    }
                    if (i.contains("*")) {
                        val star = i.indexOf("*")
                        if (eventId.startsWith(i.substring(0, star))) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
        return false
    }
}
