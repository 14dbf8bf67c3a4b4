package com.sy.adsdk.internal

internal class AdVisibilityCheck(private val owner: ShakeFeedExpressView) : () -> Unit {
    /**
     * Closes when the ad data is missing or invalid, or the ad is visible.
     */
    override fun invoke() {
        val bean = owner.adsBean
        if (bean == null || !bean.isValid() || owner.isAdVisible()) {
            owner.reportClose()
        }
    }
}
