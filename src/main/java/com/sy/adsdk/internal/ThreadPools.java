/*
 * Creates one shared pool of three normal-priority threads when the class loads. Tasks beyond
 * three wait in the pool's queue.
 */
package com.sy.adsdk.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image engine's workers.
 */
public class ThreadPools {
    private static final ExecutorService executor =
            Executors.newFixedThreadPool(3, new NamedThreadFactory("syad_image", Thread.NORM_PRIORITY));

    public static ExecutorService getExecutor() {
        return executor;
    }
}
