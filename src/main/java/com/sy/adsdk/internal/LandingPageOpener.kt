/*
 * Deferred action that opens the ad's landing page through the handler, passing true as the final
 * argument.
 */
package com.sy.adsdk.internal

import android.content.Context

class LandingPageOpener(
    val handler: AdClickHandler,
    val context: Context,
    val ad: AdInfo2
) : () -> Unit {

    override fun invoke() {
        handler.openLandingPage(
            context,
            ad.getLandingPage(),
            true
        )
    }

}
