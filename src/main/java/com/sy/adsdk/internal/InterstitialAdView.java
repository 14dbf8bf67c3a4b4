/*
 * Interstitial ad view that adds three things to the AdView base behaviour: it tells the
 * InterstitialAdImpl's listener about close, show and click, and it tracks show and click events.
 * setData must run first, because it stores the impl in adInfo and hands it to setAd; without it
 * each hook runs only the base logic. doShow and showIfReady each track an event holding ad type
 * 4, whether the impl was already marked, whether a listener is missing and whether the source ad
 * was destroyed. They call the listener only when the impl's gate method, tryMarkExposed or
 * tryClaim, returns true.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.sy.adsdk.api.ad.SYInterstitialAd;

import kotlin.jvm.functions.Function0;

public class InterstitialAdView extends AdView {
   @org.jetbrains.annotations.Nullable
   public InterstitialAdImpl adInfo;
   @org.jetbrains.annotations.Nullable
   public Function0<kotlin.Unit> onCloseCallback;

   @org.jetbrains.annotations.Nullable
   public final InterstitialAdImpl getAdInfo() {
      return this.adInfo;
   }

   public final void setAdInfo(@org.jetbrains.annotations.Nullable InterstitialAdImpl adInfo) {
      this.adInfo = adInfo;
   }

   @org.jetbrains.annotations.Nullable
   public final Function0<kotlin.Unit> getOnCloseCallback() {
      return this.onCloseCallback;
   }

   public final void setOnCloseCallback(@org.jetbrains.annotations.Nullable Function0<kotlin.Unit> onCloseCallback) {
      this.onCloseCallback = onCloseCallback;
   }

   @Override
   public void reportClose() {
      super.reportClose();
      Function0<kotlin.Unit> callback = this.onCloseCallback;
      if (callback != null) {
         callback.invoke();
      }

      InterstitialAdImpl it = this.adInfo;
      if (it != null) {
         SYInterstitialAd.AdInteractionListener listener = it.listener;
         if (listener != null) {
            listener.onInterstitialAdClose(it);
         }
      }

   }

   @Override
   public void doShow() {
      super.doShow();
      // Logs only when getShowCount is 1, so repeated doShow calls do not repeat the line.
      if (Logger.enabled && this.getShowCount() == 1) {
         Logger.INSTANCE.log("interstitial call show");
      }

      InterstitialAdImpl it = this.adInfo;
      if (it != null) {
         try {
            AdInfo2 ad = it.source;
            // Read before tryMarkExposed runs, so the event records the state from before this
            // show.
            boolean already = it.exposed;
            boolean cbempty = true;
            if (it.listener != null) {
               cbempty = false;
            }

            if (ad != null) {
               try {
                  AdEventParams params = ad.createEventParams();
                  params.putExtra("adtype", Integer.valueOf(4));
                  params.putExtra("already", Boolean.valueOf(already));
                  params.putExtra("cbempty", Boolean.valueOf(cbempty));
                  params.putExtra("destroy", Boolean.valueOf(ad.destroyed));
                  EventTracker.Companion.getInstance().track("sdk_ad_show_cb", params);
               } catch (Throwable e) {
                  Logger.INSTANCE.logException(e);
               }
            }

            // tryMarkExposed decides whether the listener hears about this show. The event is
            // tracked either way.
            if (it.tryMarkExposed()) {
               SYInterstitialAd.AdInteractionListener listener = it.listener;
               if (listener != null) {
                  listener.onInterstitialAdShow(it);
               }
            }
         } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
         }
      }

   }

   @Override
   public void showIfReady() {
      super.showIfReady();
      Logger.INSTANCE.log("interstitial call click");
      InterstitialAdImpl it = this.adInfo;
      if (it != null) {
         try {
            AdInfo2 ad = it.source;
            // Read before tryClaim, so "already" shows whether an earlier click was claimed.
            boolean already = it.claimed;
            boolean cbempty = it.listener == null;

            if (ad != null) {
               try {
                  AdEventParams params = ad.createEventParams();
                  params.putExtra("adtype", Integer.valueOf(4));
                  params.putExtra("already", Boolean.valueOf(already));
                  params.putExtra("cbempty", Boolean.valueOf(cbempty));
                  params.putExtra("destroy", Boolean.valueOf(ad.destroyed));
                  EventTracker.Companion.getInstance().track("sdk_ad_click_cb", params);
               } catch (Throwable e) {
                  Logger.INSTANCE.logException(e);
               }
            }

            // Same gate as doShow, using tryClaim.
            if (it.tryClaim()) {
               SYInterstitialAd.AdInteractionListener listener = it.listener;
               if (listener != null) {
                  listener.onInterstitialAdClick(it);
               }
            }
         } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
         }
      }

   }

   /**
    * Sets both this view's adInfo and the base class's ad; calling setAdInfo alone leaves the base
    * without the ad.
    */
   public void setData(@org.jetbrains.annotations.NotNull InterstitialAdImpl ad) {
      this.adInfo = ad;
      this.setAd(ad);
   }

   public InterstitialAdView(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
