/*
 * A no-argument function object that initialises the SYDownloadProcessor singleton with its
 * context when invoked.
 */
package com.sy.adsdk.internal

import android.content.Context
import com.sy.adsdk.core.download.SYDownloadProcessor

class InitDownloadProcessorAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        SYDownloadProcessor.getInstance().init(context)
    }
}
