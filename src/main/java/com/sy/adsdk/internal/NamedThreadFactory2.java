/*
 * Creates plain threads named syadsdk_thread_#1, #2 and so on. The atomic counter keeps names
 * distinct when threads are created concurrently.
 */
package com.sy.adsdk.internal;

import android.os.Handler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {

    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {

        Handler handler = TaskDispatcher.workHandler;

        String threadName = "syadsdk_thread_#" + threadCounter.getAndIncrement();
        Thread m = new Thread(r, threadName);
        return m;
    }
}
