/*
 * Builds a horizontal, vertically centred row in code: the ad icon, then a 10 sp label, both
 * wrapping their content. setTextColor reaches only the label. setIconSize swaps the icon's layout
 * params, which resizes it on the next layout.
 */
package com.sy.adsdk.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sy.adsdk.R

/** The "广告" mark of an ad: the ad icon followed by the word. */
class AdIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val icon = ImageView(context).apply { setImageResource(R.mipmap.syad_icon_ad) }
    private val label = TextView(context).apply {
        text = "广告"
        textSize = 10f
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTextColor(color: Int) {
        label.setTextColor(color)
    }

    fun setIconSize(width: Int, height: Int) {
        icon.layoutParams = LayoutParams(width, height)
    }
}
