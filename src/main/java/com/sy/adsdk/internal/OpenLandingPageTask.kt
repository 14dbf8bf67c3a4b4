/*
 * When run, opens the captured ad's landing page through the captured handler and context, passing
 * true.
 */
package com.sy.adsdk.internal

internal class OpenLandingPageTask(private val captured: LandingPageOpener) : Function0<Unit> {
    override fun invoke() {
        captured.handler.openLandingPage(captured.context, captured.ad.landingPage, true)
    }
}
