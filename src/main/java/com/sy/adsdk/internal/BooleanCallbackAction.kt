/*
 * On true, has the controller handle and then report a click; false does nothing.
 */
package com.sy.adsdk.internal

class BooleanCallbackAction(val controller: NativeAdController) : (Boolean) -> Unit {

    override fun invoke(p: Boolean) {
        if (p) {
            controller.handleClick()
            controller.reportClick()
        }
    }


}
