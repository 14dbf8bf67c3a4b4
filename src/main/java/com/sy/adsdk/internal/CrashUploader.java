/*
 * Starts crash-log uploads by logging each request with its source label and handing it, with an
 * optional result callback, to a CrashUploadTask on the worker executor. A provider for the log
 * file can be set beforehand through setLogFileProvider.
 */
package com.sy.adsdk.internal;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CrashUploader {

    public Function0<? extends File> logFileProvider;

    public AtomicBoolean uploading = new AtomicBoolean(false);

    public final void setLogFileProvider(Function0<? extends File> logFileProvider) {
        this.logFileProvider = logFileProvider;
    }

    /**
     * Only the logging and the queuing run under the uploader's monitor, and the upload itself
     * happens later on a worker thread. The from argument serves only as a label in the log line.
     */
    public static void uploadFrom(CrashUploader uploader, String from, Function1 callback, int defaults) {
        synchronized (uploader) {
            if (Logger.enabled) {
                Logger.INSTANCE.log("crash upload from=" + from);
            }
            TaskDispatcher.runOnWorkerExecutor(new CrashUploadTask(uploader, callback));
        }
    }

    /**
     * Fire-and-forget variant that passes no callback.
     */
    public final void upload(String from) {
        uploadFrom(this, from, null, 0);
    }
}
