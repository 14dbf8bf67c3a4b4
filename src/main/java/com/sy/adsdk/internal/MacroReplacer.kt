/*
 * Substitutes click and slot placeholders in a URL with values carried by a Macro. replaceMacros
 * builds an ordered list of placeholder-to-value pairs, adding optional pairs only when the Macro
 * asks for them, then applies each pair to the URL text in turn.
 */
package com.sy.adsdk.internal

internal object MacroReplacer {
    fun replaceMacros(macro: Macro, url: String?): String {

        val macros = buildList {
            addAll(
                arrayOf(
                    "__AZMX__" to macro.downX,
                    "__AZMY__" to macro.downY,
                    "__AZCX__" to macro.upX,
                    "__AZCY__" to macro.upY,
                    "__SLOTX__" to macro.adWidth,
                    "__SLOTY__" to macro.adHeight,
                    "__ASLD__" to macro.actionType,
                    "__ASLOT_DTY__" to macro.destroy,
                    "__ASLOT_CLMD__" to macro.calledMedia
                )
            )
            // The three acceleration placeholders are replaced only when replaceAcc is set;
            // otherwise they stay in the URL as written.
            if (macro.replaceAcc) {
                add("__AXMAXACC__" to macro.maxAccX)
                add("__AYMAXACC__" to macro.maxAccY)
                add("__AZMAXACC__" to macro.maxAccZ)
            }
            // When clickTime is empty, this placeholder is left in the URL rather than being
            // replaced by nothing.
            if (macro.clickTime.isNotEmpty()) {
                add("__DOWN_TIME__" to macro.clickTime)
            }
        }

        // Each pair replaces every occurrence in the running string, so "p?x=__AZMX__" with downX
        // "12" becomes "p?x=12". A null or empty url yields an empty string.
        return url?.takeIf(String::isNotEmpty)?.let {
            macros.fold(it) { currentReplacer, item ->
                currentReplacer.replace(item.first, item.second)
            }
        } ?: ""

    }

    data class Macro(
        var winPrice: String = "",
        var lossType: Int = 0,
        var lossPrice: String = "",
        var downX: String = "",
        var downY: String = "",
        var upX: String = "",
        var upY: String = "",
        var adWidth: String = "",
        var adHeight: String = "",
        var actionType: String = "",
        var destroy: String = "0",
        var calledMedia: String = "0",
        var maxAccX: String = "-999",
        var maxAccY: String = "-999",
        var maxAccZ: String = "-999",
        var replaceAcc: Boolean = false,
        var clickTime: String = ""
    )
}
