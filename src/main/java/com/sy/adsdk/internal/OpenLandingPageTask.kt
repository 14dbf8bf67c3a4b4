package com.sy.adsdk.internal

internal class OpenLandingPageTask(private val captured: LandingPageClickAction) : Function0<Unit> {
    override fun invoke() {
        captured.adClickHandler.openLandingPage(captured.context, captured.ad.landingPage, true)
    }
}
