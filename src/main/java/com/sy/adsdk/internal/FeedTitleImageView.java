package com.sy.adsdk.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.sy.adsdk.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 上文下图 Feed 广告视图。 */
public final class FeedTitleImageView extends ShakeFeedExpressView {

    public FeedTitleImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int getLayoutId() {
        // The layout is the only thing this view defines; all other behavior comes from
        // ShakeFeedExpressView.
        return R.layout.syad_layout_feed_title_image;
    }

    public FeedTitleImageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
