package com.sy.adsdk.internal

internal class ShowCallbackRunner(private val host: VideoPlayer) : Function0<Unit> {
    override fun invoke() {
        host.stateListener?.onShow()
    }
}
