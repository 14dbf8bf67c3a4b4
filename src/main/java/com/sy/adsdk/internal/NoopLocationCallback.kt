/*
 * Location callback that ignores every result, including null.
 */
package com.sy.adsdk.internal

import com.sy.adsdk.api.SYLocation

object NoopLocationCallback : (SYLocation?) -> Unit {
    override fun invoke(loc: SYLocation?) {}
}
