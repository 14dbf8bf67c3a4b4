/*
 * Loads remote images through the SDK's request manager, either straight into an ImageView or as a
 * Bitmap handed to an ImageCallback. Before a view load, isContextAlive checks that the view's
 * Activity is still usable. PendingLoad gathers the view, URL, size, corner radius and
 * placeholder, so a view load can be set up field by field and then started with load(). Failures
 * while building or submitting a request are logged, not thrown.
 */
package com.sy.adsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public class ImageLoader {

    /**
     * Does nothing for an empty URL, a null view, or a destroyed or finishing Activity. The
     * callback is reached only through the CallbackImageListener attached to the request.
     */
    public static void loadInto(ImageView view, String url, ImageCallback callback) {
        if (Logger.enabled) {
            Logger.INSTANCE.log("url=" + url + " ,corners=0");
        }
        if (!TextUtils.isEmpty(url) && view != null) {
            try {
                if (isContextAlive(view.getContext())) {
                    RequestBuilder request = AdManagerHolder.getAdRequestManager(view.getContext()).createRequest(url);
                    request.params.listener = new CallbackImageListener(callback);
                    request.into(view);
                }
            } catch (Throwable e) {
                Logger.INSTANCE.logException(e);
            }
        }
    }

    /**
     * Returns without loading or calling back when context is null or url is empty. Unlike the
     * view loads, this path does not check the Activity state, and a positive corners value adds a
     * CornerTransformation before the request is submitted.
     */
    public static void loadWithCallback(Context context, String url, int corners, ImageCallback callback) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (Logger.enabled) {
            Logger.INSTANCE.log("开始加载图片 url=" + url);
        }
        RequestBuilder request = AdManagerHolder.getAdRequestManager(context).createRequest(url);
        if (corners > 0) {
            request.params.transformation = new CornerTransformation(corners);
        }
        // The target receives the decoded image and casts it to Bitmap for the callback.
        SizeTarget target = new SizeTarget() {
            @Override
            public void results(Object image, RequestParams.Source source) {
                Bitmap bitmap = (Bitmap) image;
                if (callback != null) {
                    callback.onLoadSuccess(bitmap);
                }
            }
        };
        try {
            RequestTask task = new RequestTask(request.manager, target, request.params);
            request.manager.submitRequest(task, true);
        } catch (Throwable e) {
            Logger.logException(e);
            RequestListener listener = request.params.listener;
            if (listener != null) {
                listener.onLoadFailed(new AdSdkException(e));
            }
        }
    }

    /**
     * Non-Activity contexts, such as the application context, always count as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The caller sets these fields before load(). Width and height are copied to the request as
     * they are, while cornerRadius is applied only when it is positive.
     */
    public static class PendingLoad {
        public ImageView view;
        public String url;
        public ImageCallback callback;
        public int cornerRadius;
        public int width;
        public int height;
        /** Drawable resource shown in the view until the image arrives; 0 for none. */
        public int placeholder;

        public void load() {
            if (Logger.enabled) {
                Logger.INSTANCE.log("url=" + url + " ,corners=0");
            }
            if (!TextUtils.isEmpty(url)) {
                View target = view;
                if (target != null) {
                    try {
                        if (isContextAlive(target.getContext())) {
                            // The placeholder is set before the request so the view shows it while
                            // the image loads.
                            if (placeholder != 0) {
                                view.setImageResource(placeholder);
                            }
                            RequestBuilder request = AdManagerHolder.getAdRequestManager(view.getContext()).createRequest(url);
                            int radius = cornerRadius;
                            if (radius > 0) {
                                request.params.cornerRadius = radius;
                            }
                            RequestParams options = request.params;
                            options.width = width;
                            options.height = height;
                            options.listener = new PendingLoadListener(this);
                            request.into(view);
                        }
                    } catch (Throwable e) {
                        Logger.INSTANCE.logException(e);
                    }
                }
            }
        }
    }

    public interface ImageCallback {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailure(Throwable e);
    }
}
