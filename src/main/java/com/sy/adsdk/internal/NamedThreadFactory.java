/*
 * Creates daemon threads with a fixed priority and numbered names; a prefix of io yields
 * io-thread-1, io-thread-2 and so on.
 */
package com.sy.adsdk.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public final int priority;
    public final AtomicInteger threadCounter;

    public NamedThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix + "-thread-";
        this.priority = priority;
        this.threadCounter = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement keeps the numbers unique when several threads create workers at once.
        String threadName = this.namePrefix + this.threadCounter.getAndIncrement();
        Thread thread = new Thread(runnable, threadName);
        thread.setPriority(this.priority);
        // Daemon threads do not keep the process alive once the other threads end.
        thread.setDaemon(true);
        return thread;
    }
}
