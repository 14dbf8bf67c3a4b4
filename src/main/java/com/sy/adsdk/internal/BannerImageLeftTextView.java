/*
 * Banner ad view with an image on the left and text on the right. Its only own behaviour is naming
 * that layout resource through getLayoutId; everything else comes from AbstractBannerAdView.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.sy.adsdk.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 左图右文 Banner 广告视图。 */
public final class BannerImageLeftTextView extends AbstractBannerAdView {

    public BannerImageLeftTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Passes defStyleAttr 0, meaning no default style attribute.
        this(context, attrs, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.syad_layout_banner_image_left_text;
    }

    public BannerImageLeftTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
