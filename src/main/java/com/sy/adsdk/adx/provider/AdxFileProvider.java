/*
 * When Android creates this content provider, it logs the context and, if that context is an
 * Application, initialises AppState with it.
 */
package com.sy.adsdk.adx.provider;

import android.app.Application;

import com.sy.adsdk.core.AdFileProvider;
import com.sy.adsdk.internal.AppState;
import com.sy.adsdk.internal.Logger;

public class AdxFileProvider extends AdFileProvider {
   @Override
   public boolean onCreate() {
      // Any failure is swallowed. onCreate still returns true, so the provider counts as loaded
      // either way.
      try {
         Logger.INSTANCE.log("AdxFileProvider context=" + getContext());
         if (getContext() instanceof Application) {
            AppState.init((Application) getContext(), true);
         }
      } catch (Throwable th) {
      }
      return true;
   }
}
