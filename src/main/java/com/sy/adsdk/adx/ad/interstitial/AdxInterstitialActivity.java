package com.sy.adsdk.adx.ad.interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.sy.adsdk.internal.DeepLinkRegistry;
import com.sy.adsdk.internal.InterstitialAdImpl;
import com.sy.adsdk.internal.InterstitialImageView;

/**
 * Shows the interstitial that InterstitialAdImpl.show registered under the "get_data_key" extra.
 * Closing the ad (its close button or back) finishes the activity; without an ad it finishes at once.
 */
public class AdxInterstitialActivity extends Activity {

    public InterstitialImageView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object ad = DeepLinkRegistry.ads.remove(getIntent().getIntExtra("get_data_key", 0));
        if (!(ad instanceof InterstitialAdImpl)) {
            finish();
            return;
        }
        adView = new InterstitialImageView(this, null);
        adView.setOnCloseCallback(() -> {
            finish();
            return kotlin.Unit.INSTANCE;
        });
        setContentView(adView);
        adView.setData((InterstitialAdImpl) ad);
    }

    @Override
    public void onBackPressed() {
        if (adView != null) {
            adView.reportClose();
        } else {
            super.onBackPressed();
        }
    }
}
