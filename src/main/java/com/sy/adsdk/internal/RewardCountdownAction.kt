package com.sy.adsdk.internal

import com.sy.adsdk.R

/**
 * Countdown tick handler for [RewardVideoView]: shows the seconds left until the reward
 * and, once [deadline] has elapsed, marks the reward as arrived and grants it.
 */
class RewardCountdownAction(
    private val owner: RewardVideoView,
    private val startSecond: Long,
    private val hasDeadline: Boolean,
    private val deadline: Long,
) : (Long) -> Unit {
    override fun invoke(millisUntilFinished: Long) {
        if (hasDeadline) {
            val elapsed = deadline - millisUntilFinished
            if (elapsed >= (owner.rewardSeconds * 1000L)) {
                owner.countdownText.text = owner.resources.getString(R.string.syad_reward_arrived)
                owner.closed = true
                owner.reportRewardArrived()
                return
            }
            val remaining = (millisUntilFinished / 1000) + 1 - startSecond
            owner.countdownText.text =
                owner.resources.getString(R.string.syad_reward_will_arrived, remaining)
        } else {
            val remaining = (millisUntilFinished / 1000) + 1 - startSecond
            owner.countdownText.text =
                owner.resources.getString(R.string.syad_reward_will_arrived, remaining)
        }
    }
}
