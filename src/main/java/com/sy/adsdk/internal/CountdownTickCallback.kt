/*
 * Sets the host's countdown text on each tick to the whole seconds in the tick minus baseSeconds,
 * so the shown count drops as ticks arrive.
 */
package com.sy.adsdk.internal

import com.sy.adsdk.R

class CountdownTickCallback(
    private val host: RewardVideoView,
    private val baseSeconds: Long,
    alreadyArrived: Boolean,
    totalMillis: Long,
) : Function1<Any?, Unit> {
    override fun invoke(millis: Any?) {
        // millis is handled as milliseconds: 7500 with baseSeconds 2 shows 5.
        val seconds = (millis as Number).toLong()
        host.countdownText.text = host.resources.getString(
            R.string.syad_reward_will_arrived,
            (seconds / 1000) - baseSeconds
        )
    }
}
