/*
 * Routes callbacks to threads: the main looper, one background HandlerThread and two bounded
 * thread pools, all built once in the static initializer. Each run method wraps the callback in a
 * logging Runnable and catches submission errors, so callers never see an exception. Timed work is
 * keyed by ids from requestIds and stored in intervalTasks. scheduleTimeout and startInterval post
 * work-handler messages whose what is that id, IntervalMessageCallback runs the matching entry,
 * and cancelInterval drops the entry together with its pending messages.
 */
package com.sy.adsdk.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

public final class TaskDispatcher {
   public static final TaskDispatcher instance;
   public static Executor workerExecutor;
   public static Executor secondaryExecutor;
   public static Handler mainHandler;
   public static Handler workHandler;
   public static int poolCoreSize;
   public static int poolMaxSize;
   /**
    * Starts at 0 and is advanced with addAndGet, so the first id is 1 and differs from the -1
    * failure value.
    */
   public static AtomicInteger requestIds;
   /**
    * A concurrent map, because callers on any thread add entries while the work thread reads and
    * removes them.
    */
   public static ConcurrentHashMap<Integer, TaskDispatcher.IntervalInfo> intervalTasks;

   public static boolean isMainThread() {
      try {
         // If the looper check throws, the method reports true, so runOnMainThreadAt then runs the
         // callback inline.
         return kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
      } catch (Throwable e) {
         return true;
      }
   }

   public static void runOnMainThread(@org.jetbrains.annotations.NotNull Function0<kotlin.Unit> callback) {
      try {
         runOnMainThreadAt(callback, false);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   // Runs the callback inline when already on the main thread, otherwise posts it there.
   public static void runOnMainThreadAt(@org.jetbrains.annotations.NotNull Function0<kotlin.Unit> callback, boolean front) {
      try {
         if (isMainThread()) {
            callback.invoke();
         } else if (front) {
            mainHandler.postAtFrontOfQueue(new FrontOfQueueRunnable(callback));
         } else {
            mainHandler.post(new MainThreadRunnable(callback));
         }
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   /**
    * Always posts, even from the main thread, with period in milliseconds.
    */
   public static void runDelayed(@org.jetbrains.annotations.NotNull Function0<kotlin.Unit> callback, long period) {
      try {
         mainHandler.postDelayed(new DelayedRunnable(callback), period);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public static void runOnSecondaryExecutor(@org.jetbrains.annotations.NotNull Function0<kotlin.Unit> callback) {
      try {
         Executor executor = secondaryExecutor;
         SafeRunnable runnable = new SafeRunnable(callback);
         ((ThreadPoolExecutor) executor).execute(runnable);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public static void runOnWorkHandler(@org.jetbrains.annotations.NotNull Function0<kotlin.Unit> callback) {
      try {
         // The work thread is single, so these callbacks run one at a time in post order,
         // interleaved with timeout and interval messages.
         workHandler.post(new WorkHandlerRunnable(callback));
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   public static void runOnWorkerExecutor(@org.jetbrains.annotations.NotNull Function0<kotlin.Unit> callback) {
      try {
         Executor executor = workerExecutor;
         WorkerPoolRunnable runnable = new WorkerPoolRunnable(callback);
         ((ThreadPoolExecutor) executor).execute(runnable);
      } catch (Throwable e) {
         // Submission failures are ignored silently.
      }

   }

   // Registers the callback and fires it once after the timeout; returns its id, or -1 on failure.
   public static synchronized int scheduleTimeout(@org.jetbrains.annotations.NotNull Function0<kotlin.Unit> callback, long timeout) {
      try {
         // Synchronized, together with the atomic counter, so concurrent callers get distinct ids.
         int requestId = requestIds.addAndGet(1);
         TaskDispatcher.IntervalInfo intervalInfo = new TaskDispatcher.IntervalInfo(requestId, callback, timeout);
         // The entry is stored before the message is sent, so the handler always finds it when the
         // delay ends.
         intervalTasks.put(requestId, intervalInfo);
         Message message = workHandler.obtainMessage();
         message.what = requestId;
         message.obj = "syad_obj_timeout";
         workHandler.sendMessageDelayed(message, timeout);
         return requestId;
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
         return -1;
      }
   }

   public static void cancelInterval(int id) {
      try {
         intervalTasks.remove(id);
         // removeMessages matches only on what, so this cancels both timeout and interval messages
         // that carry this id.
         workHandler.removeMessages(id);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   /**
    * Does not add to intervalTasks; the message does something only if an entry with this id
    * already exists.
    */
   public static void startInterval(int id, long delay) {
      try {
         Message message = workHandler.obtainMessage();
         message.what = id;
         message.obj = "syad_obj_interval";
         workHandler.sendMessageDelayed(message, delay);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

   }

   static {
      instance = new TaskDispatcher();
      HandlerThread workThread = new HandlerThread("syadsdk_thread");
      mainHandler = new Handler(Looper.getMainLooper());
      requestIds = new AtomicInteger(0);
      intervalTasks = new ConcurrentHashMap<>();
      // The thread must be started before getLooper, which returns null for a thread that is not
      // alive.
      workThread.start();
      workHandler = new Handler(workThread.getLooper(), IntervalMessageCallback.INSTANCE);
      // Example: 8 cores give a core size of 4, and 2 cores give 2.
      poolCoreSize = Math.min(Runtime.getRuntime().availableProcessors(), 4);
      poolMaxSize = 64;
      LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>(128);
      NamedThreadFactory2 threadFactory = new NamedThreadFactory2();
      ThreadPoolExecutor.CallerRunsPolicy policy = new ThreadPoolExecutor.CallerRunsPolicy();
      // A ThreadPoolExecutor adds threads beyond the core size only when its queue is full, so
      // this pool grows toward 64 only after 128 tasks are waiting.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(poolCoreSize, poolMaxSize, 30L, TimeUnit.SECONDS, linkedBlockingQueue, threadFactory, policy);

      try {
         // Lets idle core threads end after the same 30 s keep-alive, so the pool can shrink to
         // zero threads.
         executor.allowCoreThreadTimeOut(true);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

      workerExecutor = executor;
      LinkedBlockingQueue<Runnable> secondaryQueue = new LinkedBlockingQueue<>(64);
      NamedThreadFactory secondaryThreadFactory = new NamedThreadFactory("syadsdk_worker", Thread.NORM_PRIORITY);
      ThreadPoolExecutor.CallerRunsPolicy secondaryPolicy = new ThreadPoolExecutor.CallerRunsPolicy();
      ThreadPoolExecutor secondary = new ThreadPoolExecutor(4, 32, 30L, TimeUnit.SECONDS, secondaryQueue, secondaryThreadFactory, secondaryPolicy);

      try {
         secondary.allowCoreThreadTimeOut(true);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
      }

      secondaryExecutor = secondary;
   }

   /**
    * Timed-task record: what is the request id used as Message.what, and interval is the delay for
    * both re-arming and a single timeout.
    */
   public static final class IntervalInfo {
      public final int what;
      @org.jetbrains.annotations.Nullable
      public Function0<kotlin.Unit> callback;
      public long interval;

      public IntervalInfo(int what, @org.jetbrains.annotations.Nullable Function0<kotlin.Unit> callback, long interval) {
         this.what = what;
         this.callback = callback;
         this.interval = interval;
      }

      @Override
      public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
         if (this != other) {
            if (other instanceof TaskDispatcher.IntervalInfo) {
               TaskDispatcher.IntervalInfo info = (TaskDispatcher.IntervalInfo) other;
               if (this.what == info.what && kotlin.jvm.internal.Intrinsics.areEqual(this.callback, info.callback) && this.interval == info.interval) {
                  return true;
               }
            }

            return false;
         }

         return true;
      }

      @Override
      public int hashCode() {
         int result = Integer.hashCode(this.what) * 31;
         Function0<kotlin.Unit> callback = this.callback;
         return (result + (callback != null ? callback.hashCode() : 0)) * 31 + Long.hashCode(this.interval);
      }

      @Override
      @org.jetbrains.annotations.NotNull
      public String toString() {
         return "IntervalInfo(what=" + this.what + ", callback=" + this.callback + ", interval=" + this.interval + ")";
      }
   }
}
