/*
 * Adapts a button to a click-info callback: invoking it ignores the info and calls the button's
 * click().
 */
package com.sy.adsdk.internal

import com.sy.adsdk.adx.ui.view.AdxClickButton

internal class ClickButtonAction(private val button: AdxClickButton) : (AdClickInfo) -> Unit {
    override fun invoke(clickInfo: AdClickInfo) {
        button.click()
    }
}
