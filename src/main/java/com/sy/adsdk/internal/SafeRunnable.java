/*
 * Runnable wrapper that runOnSecondaryExecutor submits to the secondary pool; callback exceptions
 * are logged, so they never escape to the pool thread.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function0;

public final class SafeRunnable implements Runnable {
   public final Function0 callback;

   @Override
   public final void run() {
      try {
         this.callback.invoke();
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public SafeRunnable(Function0 callback) {
      this.callback = callback;
   }
}
