package com.sy.adsdk.internal

/** No-op callback ignoring the boolean result. */
internal object BooleanIgnoringCallbackB : (Boolean) -> Unit {
    /**
     * Ignores the flag, and nothing runs whether the value is true or false.
     */
    override fun invoke(value: Boolean) {
        // intentionally empty
    }
}
