package com.sy.adsdk.internal

/** A view that hosts one ad and knows whether that ad has been shown. */
interface AdHost {
    fun isFinished(): Boolean
}
