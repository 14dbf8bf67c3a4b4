/*
 * Maps every input string to "?", ignoring its content.
 */
package com.sy.adsdk.internal

object StringToPlaceholder : (String) -> String {

    override fun invoke(value: String): String {
        return "?"
    }

}
