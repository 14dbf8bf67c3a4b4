/*
 * Parses the config data object once, in the constructor, into plain lists. Missing arrays give
 * empty lists, and missing keys fall back to the opt defaults: 0, an empty string, or true for
 * enabled and builtin_enabled. getBoolean reads switches from extras and returns the default when
 * extras is absent.
 */
package com.sy.adsdk.internal

import com.sy.adsdk.api.internal.AdCodeConfig
import org.json.JSONObject

/** The SDK config from the server: on/off, the switches (extras), the ad codes and the plugins. */
class ConfigResponse(json: JSONObject) {
    val enabled: Boolean = json.optBoolean("enabled", true)
    val extras: JSONObject? = json.optJSONObject("extras")
    val adConfigs = ArrayList<AdCodeConfig>()
    val pluginConfigs = ArrayList<PluginConfig>()

    init {
        val ads = json.optJSONArray("ad_configs")
        for (i in 0 until (ads?.length() ?: 0)) {
            // getJSONObject throws when an entry is not an object, which fails the whole parse.
            val o = ads!!.getJSONObject(i)
            adConfigs.add(AdCodeConfig().apply {
                id = o.optInt("id")
                adType = o.optInt("ad_type")
                adn = o.optInt("adn")
                slotId = o.optString("slot_id")
                adCodeId = o.optString("ad_code_id")
                bidType = o.optInt("bid_type")
                impFreq = o.optInt("imp_freq")
                reqFreq = o.optInt("req_freq")
                minReqInterval = o.optInt("min_req_interval")
            })
        }
        val plugins = json.optJSONArray("plugin_configs")
        for (i in 0 until (plugins?.length() ?: 0)) {
            val o = plugins!!.getJSONObject(i)
            pluginConfigs.add(PluginConfig().apply {
                id = o.optInt("id")
                bizKey = o.optString("biz_key")
                dataVersion = o.optInt("data_version")
                entryClass = o.optString("entry_class")
                supportMinVersion = o.optInt("support_min_version")
                builtinEnabled = o.optBoolean("builtin_enabled", true)
                // Each plugin config takes whatever DebugConfig.getConfig() returns at parse time.
                initConfig = DebugConfig.getConfig()
            })
        }
    }

    /**
     * For example, getBoolean("x", true) with no extras gives true, and with extras {"x": false}
     * gives false.
     */
    fun getBoolean(key: String, def: Boolean): Boolean = extras?.optBoolean(key, def) ?: def
}
