/*
 * Wraps a callback as the Runnable that runOnMainThreadAt posts to the front of the main queue,
 * logging any Throwable instead of propagating it.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function0;

public final class FrontOfQueueRunnable implements Runnable {
   public final Function0 callback;

   @Override
   public final void run() {
      try {
         this.callback.invoke();
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public FrontOfQueueRunnable(Function0 callback) {
      this.callback = callback;
   }
}
