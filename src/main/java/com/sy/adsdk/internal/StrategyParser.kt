package com.sy.adsdk.internal

import com.sy.adsdk.api.internal.AdCodeConfig

/**
 * A slot's load strategy from the SDK config: its ad codes, kept under the slot id in adConfigMap
 * (read again on each access, so a config that arrives later is seen), and its load timeout.
 */
class StrategyParser(val slotId: String) {
    val configKey: String = slotId

    /** The config gives no timeout per slot; 0 lets BidAdLoader use its 10 s. */
    var timeoutSeconds: Int = 0

    val adConfigMap: Map<String, List<AdCodeConfig>>
        get() {
            val map = HashMap<String, MutableList<AdCodeConfig>>()
            val configs = RemoteConfig.instance.adConfigs ?: return map
            for (i in 0 until configs.size()) {
                val config = configs.valueAt(i)
                map.getOrPut(config.slotId) { ArrayList() }.add(config)
            }
            return map
        }
}
