package com.sy.adsdk.api.internal

/** One ad code of a slot, from the SDK config: its network, bid type and frequency caps. */
class AdCodeConfig {
    var id: Int = 0
    var adType: Int = 0
    var adn: Int = 0
    var slotId: String = ""
    var adCodeId: String = ""
    var bidType: Int = 0

    /** Shows allowed per day (0: no cap). */
    var impFreq: Int = 0

    /** Requests allowed per day (0: no cap). */
    var reqFreq: Int = 0

    /** Least time between requests. */
    var minReqInterval: Int = 0
}
