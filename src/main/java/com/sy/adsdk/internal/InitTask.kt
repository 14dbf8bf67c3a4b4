/*
 * Builds a SplashView for the context, binds it to the SplashAdImpl, and stores it on the owner
 * only when no view is set there yet. Any failure is logged.
 */
package com.sy.adsdk.internal

import android.content.Context

class InitTask(private val owner: SplashAdImpl, private val context: Context) : () -> Unit {

    override fun invoke() {
        try {
            val splashView = SplashView(context, null)
            splashView.bindAd(owner)
            if (owner.splashView == null) {
                owner.splashView = splashView
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }
}
