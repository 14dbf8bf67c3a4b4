package com.sy.adsdk.internal

/** No-op callback ignoring the boolean result. */
internal object BooleanIgnoringCallbackA : (Boolean) -> Unit {
    /**
     * Drops the flag, so callers get no signal of success or failure.
     */
    override fun invoke(value: Boolean) {
        // intentionally empty
    }
}
