/*
 * Wraps a callback as the Runnable that TaskDispatcher.runDelayed posts, logging any Throwable
 * instead of letting it reach the main looper.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function0;

public final class DelayedRunnable implements Runnable {
   public final Function0 callback;

   @Override
   public final void run() {
      try {
         this.callback.invoke();
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public DelayedRunnable(Function0 callback) {
      this.callback = callback;
   }
}
