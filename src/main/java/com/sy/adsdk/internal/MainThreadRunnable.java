/*
 * Runnable wrapper that runOnMainThreadAt posts for ordinary main-thread work; the callback runs
 * inside a catch that logs any Throwable.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function0;

public final class MainThreadRunnable implements Runnable {
   public final Function0 callback;

   @Override
   public final void run() {
      try {
         this.callback.invoke();
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public MainThreadRunnable(Function0 callback) {
      this.callback = callback;
   }
}
