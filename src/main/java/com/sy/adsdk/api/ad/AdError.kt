/*
 * Wraps one fixed (code, message) pair from the companion into an error with code and msg
 * properties. The codes group by area: 400xx requests, 401xx splash, 402xx plugin, 403xx
 * interstitial and 404xx video player.
 */
package com.sy.adsdk.api.ad

/** An ad error: a code and a short message, made from one of the pairs below. */
class AdError(error: Pair<Int, String>) {
    val code: Int = error.first
    val msg: String = error.second

    /**
     * For example, ERROR_REQUEST_AD_EMPTY prints as AdError(code=40001, msg=no ad returned).
     */
    override fun toString(): String = "AdError(code=$code, msg=$msg)"

    companion object {
        @JvmField
        val ERROR_REQUEST_UNKNOWN = Pair(40000, "ad request failed")

        @JvmField
        val ERROR_REQUEST_AD_EMPTY = Pair(40001, "no ad returned")

        @JvmField
        val ERROR_REQUEST_CONFIG_EMPTY = Pair(40002, "no ad code config for the slot")

        @JvmField
        val ERROR_SPLASH_CONTAINER_NULL = Pair(40100, "splash container is null")

        @JvmField
        val ERROR_SPLASH_RENDER_UNKNOWN = Pair(40101, "splash render failed")

        @JvmField
        val ERROR_PLUGIN_URL_EMPTY = Pair(40200, "plugin url is empty")

        @JvmField
        val ERROR_INTERSTITIAL_RENDER_TEMP_IMAGE_DLD_FAIL = Pair(40300, "interstitial image download failed")

        @JvmField
        val ERROR_VIDEO_PLAYER_ERROR = Pair(40400, "video player error")
    }
}
