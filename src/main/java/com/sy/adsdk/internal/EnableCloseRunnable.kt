/*
 * Turns the given view back on when run; InterstitialImageView posts it with a delay to unlock its
 * close button.
 */
package com.sy.adsdk.internal

import android.widget.ImageView

class EnableCloseRunnable(private val view: ImageView) : Runnable {
    override fun run() {
        view.setEnabled(true)
    }
}
