/*
 * Makes landscape interstitial screens ignore the device's display density and the user's font
 * scale. getResources() writes DensityUtils.density into both density and scaledDensity on every
 * call. onContentChanged() does the same, then forces fontScale to 1.0 and applies the change. The
 * other overrides only delegate to AdxInterstitialActivity.
 */
package com.sy.adsdk.adx.ad.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.sy.adsdk.internal.DensityUtils;
import com.sy.adsdk.internal.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdxInterstitialLandscapeActivity extends AdxInterstitialActivity {
   @Override
   public void attachBaseContext(@Nullable Context newBase) {
      super.attachBaseContext(newBase);
   }

   @Override
   public void finish() {
      super.finish();
   }

   @NotNull
   @Override
   public Resources getResources() {
      // Because scaledDensity is set equal to density here, sp units size the same as dp, so text
      // stays the same size whatever the system font setting.
      Resources rs = super.getResources();
      if (rs != null) {
         rs.getDisplayMetrics().density = DensityUtils.density;
         rs.getDisplayMetrics().scaledDensity = DensityUtils.density;
      }
      return rs;
   }

   @Override
   public void onContentChanged() {
      super.onContentChanged();
      // The configuration is read before the metrics are overwritten. The logged fontScale is the
      // incoming value, while the logged densities are the already forced ones.
      Configuration configuration = getResources().getConfiguration();
      getResources().getDisplayMetrics().density = DensityUtils.density;
      getResources().getDisplayMetrics().scaledDensity = DensityUtils.density;
      Logger.INSTANCE.log("onContentChanged fontScale=" + configuration.fontScale +
              ", densityDpi = " + configuration.densityDpi +
              ", scaledDensity=" + getResources().getDisplayMetrics().scaledDensity +
              ", density=" + getResources().getDisplayMetrics().density);
      // The fontScale reset only lands once updateConfiguration pushes this configuration back
      // into the Resources.
      configuration.fontScale = 1.0F;
      getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
