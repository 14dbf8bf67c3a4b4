/*
 * Runnable wrapper that runOnWorkerExecutor hands to the worker pool, catching and logging any
 * Throwable the callback throws inside run.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function0;

public final class WorkerPoolRunnable implements Runnable {
   public final Function0 callback;

   @Override
   public final void run() {
      try {
         this.callback.invoke();
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public WorkerPoolRunnable(Function0 callback) {
      this.callback = callback;
   }
}
