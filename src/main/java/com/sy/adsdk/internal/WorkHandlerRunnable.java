/*
 * Runnable wrapper that runOnWorkHandler posts to the background HandlerThread, logging any
 * Throwable from the callback rather than letting it reach the looper.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function0;

public final class WorkHandlerRunnable implements Runnable {
   public final Function0 callback;

   @Override
   public final void run() {
      try {
         this.callback.invoke();
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public WorkHandlerRunnable(Function0 callback) {
      this.callback = callback;
   }
}
