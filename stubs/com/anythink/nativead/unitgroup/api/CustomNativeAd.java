// Stand-in for the AnyThink mediation host: a native ad as the host sees it; counts the clicks
// and impressions the network reports.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativePrepareInfo;

public abstract class CustomNativeAd extends BaseAd {

    private int clickCount;
    private int impressionCount;

    public final void notifyAdClicked() {
        clickCount++;
    }

    public final void notifyAdImpression() {
        impressionCount++;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public void destroy() {
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isValid() {
        return true;
    }

    public void prepare(View view, ATNativePrepareInfo prepareInfo) {
    }

    public boolean isNativeExpress() {
        return false;
    }
}
