package com.sy.adsdk.api.internal

import android.content.Intent

/** Told when the whole app goes to the foreground or background (not single activities). */
interface IAppLifecycle {
    /** type is the number of times the app has come to the foreground. */
    fun onAppForeground(type: Int)

    /** type is the number of times the app has gone to the background; time the total foreground time in ms. */
    fun onAppBackground(type: Int, time: Long)

    fun onMiniProgramResp(intent: Intent?)

    /** No-op base, so a listener overrides only what it needs. */
    open class Wrapper : IAppLifecycle {
        override fun onAppForeground(type: Int) {
        }

        override fun onAppBackground(type: Int, time: Long) {
        }

        override fun onMiniProgramResp(intent: Intent?) {
        }
    }
}
