package com.sy.adsdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A request being set up: fill params, then into() starts it.
 */
public class RequestBuilder {
    public final AdManagerHolder context;
    public final RequestManager manager;
    public final RequestParams params = new RequestParams();

    public RequestBuilder(AdManagerHolder context, RequestManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public void into(ImageView view) {
        manager.submitRequest(new RequestTask(manager, new ViewTarget(view, params), params), true);
    }

    /**
     * Sizes the bitmap by the params' width and height when both are set, else by the laid-out
     * view, else the image keeps its own size.
     */
    static class ViewTarget implements Target2<Bitmap> {
        final ImageView view;
        final RequestParams params;

        ViewTarget(ImageView view, RequestParams params) {
            this.view = view;
            this.params = params;
        }

        @Override
        public void getSize(SizeCallback cb) {
            if (params.width > 0 && params.height > 0) {
                cb.onSizeReady(params.width, params.height);
            } else if (view.getWidth() > 0 && view.getHeight() > 0) {
                cb.onSizeReady(view.getWidth(), view.getHeight());
            } else {
                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }

        @Override
        public void removeCallback(SizeCallback cb) {
        }

        @Override
        public void results(Object resource, RequestParams.Source source) {
            view.setImageBitmap((Bitmap) resource);
        }
    }
}
