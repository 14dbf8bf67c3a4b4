/*
 * Shows the reward-arrived text. Only when alreadyArrived is false does it set host.closed and
 * report the reward arrival.
 */
package com.sy.adsdk.internal

import com.sy.adsdk.R

class RewardArrivedCallback(
    private val host: RewardVideoView,
    baseSeconds: Long,
    private val alreadyArrived: Boolean,
    totalMillis: Long,
) : Function0<Unit> {
    override fun invoke() {
        host.countdownText.text = host.resources.getString(
            R.string.syad_reward_arrived
        )
        if (!alreadyArrived) {
            host.closed = true
            host.reportRewardArrived()
        }
    }
}
