package com.sy.adsdk.internal

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView

/** Hint text of the interaction prompts: the first line bold, the whole text at one size in sp. */
object TextStyler {
    @JvmStatic
    fun applyStyle(textView: TextView, text: String, gravity: Int, textSize: Int) {
        val styled = SpannableString(text)
        val lineEnd = text.indexOf('\n').let { if (it < 0) text.length else it }
        styled.setSpan(StyleSpan(Typeface.BOLD), 0, lineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.gravity = gravity
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        textView.text = styled
    }
}
