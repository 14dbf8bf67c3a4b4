package com.sy.adsdk.adx.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.sy.adsdk.adx.dialog.AdDownloadDetailDialog;
import com.sy.adsdk.internal.AdClickInfo;
import com.sy.adsdk.internal.AdInfo2;
import com.sy.adsdk.internal.ComplianceView;
import com.sy.adsdk.internal.Logger;
import com.sy.adsdk.internal.DeepLinkRegistry;
import com.sy.adsdk.internal.ResultCallback;
import com.sy.adsdk.ui.view.KeepView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the AdDownloadDetailDialog screen when the compliance area is clicked. The ad is handed
 * over through DeepLinkRegistry rather than the intent. Each click stores the ad under a new key
 * from keyCounter, stores a ResultCallback under the same key, and puts only that key and the
 * click info into the intent. When the callback gets a result, onClickCallback runs. Detaching
 * from the window removes the callback for the last key. Nothing happens on click until
 * setAdsBean() has supplied a non-null source.
 */
public final class AdxComplianceView extends ComplianceView implements KeepView {
   @Nullable
   public Function0<AdClickInfo> onGetClickInfo;
   
   @Nullable
   public Function0<Unit> onClickCallback;
   
   @Nullable
   public AdInfo2 adsBean;
   /**
    * Key of the most recent click. It stays 0 until the first click, and also after a failed
    * registration.
    */
   public int clickInfoKey;
   
   public AdxComplianceView(@NotNull Context context) {
      super(context, null);
   }
   
   public AdxComplianceView(@NotNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs, 0);
   }
   
   public AdxComplianceView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
   
   @Override
   public void onComplianceClick() {
      AdInfo2 adsBean2 = this.adsBean;
      // A null ad makes the click a no-op: no screen opens and no callback is stored.
      if (adsBean2 != null) {
         try {
            Intent intent = new Intent(getContext(), AdDownloadDetailDialog.class);
            int key;
            // 登记广告，生成供详情页读取的 key
            synchronized (DeepLinkRegistry.INSTANCE) {
               try {
                  key = DeepLinkRegistry.keyCounter.decrementAndGet();
                  DeepLinkRegistry.ads.put(key, adsBean2);
               } catch (Throwable th) {
                  Logger.INSTANCE.logException(th);
                  // If registration throws, key falls back to 0. The intent and callback are still
                  // sent under 0.
                  key = 0;
               }
            }
            clickInfoKey = key;
            intent.putExtra("get_info_key", key);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Function0<AdClickInfo> function0 = this.onGetClickInfo;
            // An unset supplier gives a null click_info extra rather than skipping the extra.
            AdClickInfo adClickInfo = function0 != null ? function0.invoke() : null;
            intent.putExtra("click_info", adClickInfo);
            DeepLinkRegistry registry = DeepLinkRegistry.INSTANCE;
            int callbackKey = clickInfoKey;
            ResultCallback callback = new ResultCallback() {
               @Override
               public void onResult(@Nullable Boolean success, int type) {
                  Function0<Unit> onClickCallback = getOnClickCallback();
                  if (onClickCallback != null) {
                     onClickCallback.invoke();
                  }
               }
            };
            synchronized (registry) {
               try {
                  DeepLinkRegistry.callbacks.put(callbackKey, callback);
               } catch (Throwable th) {
                  Logger.INSTANCE.logException(th);
               }
            }
            getContext().startActivity(intent);
         } catch (Throwable th) {
            Logger.INSTANCE.logException(th);
         }
      }
   }
   
   @Nullable
   public final AdInfo2 getAdsBean() {
      return this.adsBean;
   }
   
   @Nullable
   public final Function0<Unit> getOnClickCallback() {
      return this.onClickCallback;
   }
   
   @Nullable
   public final Function0<AdClickInfo> getOnGetClickInfo() {
      return this.onGetClickInfo;
   }
   
   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      try {
         // Only the callback for the latest key is removed. After this, a result for that key no
         // longer reaches this view.
         DeepLinkRegistry.callbacks.remove(clickInfoKey);
      } catch (Throwable th) {
         Logger.INSTANCE.logException(th);
      }
   }
   
   public final void setAdsBean(@Nullable AdInfo2 source) {
      this.adsBean = source;
   }
   
   public final void setOnClickCallback(@Nullable Function0<Unit> function0) {
      this.onClickCallback = function0;
   }
   
   public final void setOnGetClickInfo(@Nullable Function0<AdClickInfo> function0) {
      this.onGetClickInfo = function0;
   }
}
