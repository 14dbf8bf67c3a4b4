/*
 * Player lifecycle states as singletons, compared by identity or in when branches. As data
 * objects, each prints its own name in logs.
 */
package com.sy.adsdk.internal

/** The states a MediaPlayerBase reports to its ProgressListener. */
sealed class PlayerState {
    data object IdleState : PlayerState()
    data object PreparingState : PlayerState()
    data object PreparedState : PlayerState()
    data object StartState : PlayerState()
    data object PauseState : PlayerState()
    data object StopState : PlayerState()
    data object CompleteState : PlayerState()
    data object ErrorState : PlayerState()
    data object ReleaseState : PlayerState()
}
