/*
 * Loads one image on a worker. run takes the file from the manager's storage or downloads it, then
 * asks the target for a size. onSizeReady decodes on the thread of that call and posts the bitmap
 * to the main thread. run sets file and source before getSize, and onSizeReady reads them.
 * cancelled is checked before the work, before sizing and again on the main thread before any
 * delivery. Whatever the outcome, the finally block posts finished and resumePending(key).
 */
package com.sy.adsdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;

/**
 * One image load on a worker: the disk cache or the network gives the file, the target gives the
 * size, then the decoded bitmap (sampled down to the size, corners rounded) goes to the target and
 * the listener on the main thread. A cancelled task delivers nothing.
 */
public class RequestTask implements Runnable, Comparable<RequestTask>, SizeCallback {
    public final RequestManager manager;
    public final Target2<?> target;
    public final RequestParams params;
    public final String key;
    public final ImageConnection connection = new ImageConnection();
    public volatile boolean finished;
    public volatile boolean cancelled;
    private File file;
    private RequestParams.Source source;

    public RequestTask(RequestManager manager, Target2<?> target, RequestParams params) {
        this.manager = manager;
        this.target = target;
        this.params = params;
        this.key = params.key;
    }

    @Override
    public void run() {
        try {
            if (cancelled) {
                return;
            }
            AdStorage storage = manager.getConfig();
            file = storage.get(key);
            // source is fixed before a download fills file, so the target learns DISK or NETWORK.
            source = file != null ? RequestParams.Source.DISK : RequestParams.Source.NETWORK;
            if (file == null) {
                file = connection.download(this, storage);
            }
            if (!cancelled) {
                // getSize may call onSizeReady synchronously, as ViewTarget does, so decoding then
                // runs inside run, before the finally block.
                target.getSize(this);
            }
        } catch (Throwable e) {
            fail(e);
        } finally {
            // After the result is posted, so the requests waiting for this key start on the main
            // thread, where they were submitted.
            TaskDispatcher.runOnMainThread(() -> {
                finished = true;
                manager.resumePending(key);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onSizeReady(int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample only for a real size; MIN_VALUE sides decode at full size. Example: a
            // 1000x800 image for 200x200 gives 500x400, then 250x200, which both fit; 125 is too
            // narrow, so sample is 4 and the bitmap is 250x200, never smaller than asked.
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                options.inSampleSize = sample;
                options.inJustDecodeBounds = false;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                // decodeFile gives null for an undecodable file; throwing sends it to fail like
                // any other error.
                throw new IOException("not an image: " + key);
            }
            CornerTransformation corners = params.transformation;
            // An explicit transformation wins over cornerRadius; a radius of 0 or less leaves the
            // corners square.
            if (corners == null && params.cornerRadius > 0) {
                corners = new CornerTransformation(params.cornerRadius);
            }
            Bitmap result = corners != null ? corners.transform(bitmap) : bitmap;
            TaskDispatcher.runOnMainThread(() -> {
                // Checked again because a cancel can come between decoding and this main-thread
                // run.
                if (!cancelled) {
                    target.results(result, source);
                    if (params.listener != null) {
                        params.listener.onResourceReady(result);
                    }
                }
                return Unit.INSTANCE;
            });
        } catch (Throwable e) {
            fail(e);
        }
    }

    private void fail(Throwable e) {
        Logger.logException(e);
        AdSdkException error = new AdSdkException(e);
        TaskDispatcher.runOnMainThread(() -> {
            // The failure is dropped when the task is cancelled or has no listener.
            if (!cancelled && params.listener != null) {
                params.listener.onLoadFailed(error);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public int compareTo(RequestTask other) {
        // A lower id, meaning created earlier, compares smaller.
        return Long.compare(params.id, other.params.id);
    }
}
