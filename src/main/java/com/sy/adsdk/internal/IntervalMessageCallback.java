/*
 * Handler callback on TaskDispatcher's work thread that turns timed messages into callback runs. A
 * message acts only while its what still has an entry in TaskDispatcher.intervalTasks, so removing
 * the entry turns a late message into a no-op.
 */
package com.sy.adsdk.internal;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.functions.Function0;

public final class IntervalMessageCallback implements Handler.Callback {
   public static final IntervalMessageCallback INSTANCE = new IntervalMessageCallback();

   // Interval messages re-arm themselves; timeout messages fire once and drop their entry.
   @Override
   public final boolean handleMessage(@org.jetbrains.annotations.NotNull Message msg) {
      try {
         Object obj = msg.obj;
         TaskDispatcher dispatcher = TaskDispatcher.instance;
         if (kotlin.jvm.internal.Intrinsics.areEqual(obj, "syad_obj_interval") && TaskDispatcher.intervalTasks.containsKey(msg.what)) {
            TaskDispatcher.IntervalInfo info = TaskDispatcher.intervalTasks.get(msg.what);
            if (info != null) {
               Function0<kotlin.Unit> callback = info.callback;
               if (callback != null) {
                  callback.invoke();
               }

               // Re-arms by posting the next interval message after info.interval ms; the entry
               // stays, so the loop runs until cancelInterval removes it.
               dispatcher.startInterval(info.what, info.interval);
            }
         } else if (kotlin.jvm.internal.Intrinsics.areEqual(msg.obj, "syad_obj_timeout") && TaskDispatcher.intervalTasks.containsKey(msg.what)) {
            TaskDispatcher.IntervalInfo info = TaskDispatcher.intervalTasks.get(msg.what);
            if (info != null) {
               Function0<kotlin.Unit> callback = info.callback;
               if (callback != null) {
                  callback.invoke();
               }

               // A timeout fires once: its entry is removed after the callback, so a duplicate
               // message with the same id does nothing.
               TaskDispatcher.intervalTasks.remove(msg.what);
            }
         }
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

      // Returning false lets Handler go on to its own handleMessage, which the plain Handler used
      // here leaves empty.
      return false;
   }
}
