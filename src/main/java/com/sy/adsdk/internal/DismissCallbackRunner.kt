/*
 * Runs the video player's dismiss callback, doing nothing when no listener is set.
 */
package com.sy.adsdk.internal

internal class DismissCallbackRunner(private val host: VideoPlayer) : Function0<Unit> {
    override fun invoke() {
        host.stateListener?.onDismiss()
    }
}
