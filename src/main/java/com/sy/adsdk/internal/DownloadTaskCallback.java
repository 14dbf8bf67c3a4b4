/*
 * Forwards a download's listener events to the shared SYDownloadProcessor for the
 * DownloadContext's inner task, each event inside its own try block that swallows every Throwable,
 * so nothing reaches the caller. onFinished runs after the processor calls in onDownloadComplete,
 * onDownloadFailed and onDownloadProgress, and is skipped if one of those calls throws first.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.core.download.SYDownloadProcessor;

import kotlin.jvm.functions.Function0;

public final class DownloadTaskCallback implements DownloadCallbacks.DownloadListener {
    public final DownloadContext task;
    public final Function0 onFinished;

    public DownloadTaskCallback(DownloadContext task, Function0 onFinished) {
        this.task = task;
        this.onFinished = onFinished;
    }

    @Override
    public void onDownloadQueued(long downloadId) {}

    @Override
    public void onDownloadStart() {
        try {
            SYDownloadProcessor.Companion.getInstance().updateDownloadState(task.task, 2);
        } catch (Throwable ignored) { }
    }

    @Override
    public void onDownloadUpdate(long totalBytes, long downloadedBytes) {
        try {
            SYDownloadProcessor.Companion.getInstance().updateDownloadProgress(task.task, totalBytes, downloadedBytes);
        } catch (Throwable ignored) { }
    }

    @Override
    public void onChunkReceived(long position, byte[] content) {
        try {
            // Raw bytes at the given offset are forwarded keyed by the task's URL, not by the task
            // object.
            SYDownloadProcessor.Companion.getInstance().updateDownloadTaskContent(task.task.getUrl(), position, content);
        } catch (Throwable ignored) { }
    }

    @Override
    public void onDownloadComplete() {
        try {
            SYDownloadProcessor.Companion.getInstance().updateDownloadState(task.task, 4);
            onFinished.invoke();
        } catch (Throwable ignored) { }
    }

    @Override
    public void onDownloadFailed(int errorCode, String errorMessage) {
        try {
            SYDownloadProcessor.Companion companion = SYDownloadProcessor.Companion;
            // State 5 is set before the error code and message are passed on.
            companion.getInstance().updateDownloadState(task.task, 5);
            companion.getInstance().notifyDownloadResult(task.task, errorCode, errorMessage);
            onFinished.invoke();
        } catch (Throwable ignored) { }
    }

    @Override
    public void onDownloadProgress(long totalBytes, long downloadedBytes) {
        try {
            // The byte counts are written onto the task before state 3 is set, so the task carries
            // the latest counts when its state changes.
            task.task.setTotalBytes(totalBytes);
            task.task.setDownloadedBytes(downloadedBytes);
            SYDownloadProcessor.Companion.getInstance().updateDownloadState(task.task, 3);
            onFinished.invoke();
        } catch (Throwable ignored) { }
    }
}
