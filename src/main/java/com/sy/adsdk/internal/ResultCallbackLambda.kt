/*
 * Casts the result to Boolean and, when it is true, has the holder's controller handle the click
 * and then report it.
 */
package com.sy.adsdk.internal

class ResultCallbackLambda(private val callbackHolder : ClickInfoCallback) : (Any?) -> Unit {

    /**
     * 处理点击响应后的回调
     */
    override fun invoke(args: Any?) {
        val result = args as Boolean
        if (result) {
            callbackHolder.controller.handleClick()
            callbackHolder.controller.reportClick()
        }
    }
}
