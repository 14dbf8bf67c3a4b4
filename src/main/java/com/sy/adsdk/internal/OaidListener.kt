package com.sy.adsdk.internal

/** Receives the OAID, or null when none could be had. */
fun interface OaidListener {
    fun onResult(oaid: String?)
}
