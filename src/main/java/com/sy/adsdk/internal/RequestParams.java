package com.sy.adsdk.internal;

import java.util.concurrent.atomic.AtomicLong;

/**
 * What one image request asks for: the url (key), where the image came from, the listener and the
 * size and corners to apply. id orders requests by creation.
 */
public class RequestParams {
    private static final AtomicLong ids = new AtomicLong();

    public enum Source {
        NETWORK, DISK
    }

    public Source source;
    public String key;
    public final long id = ids.incrementAndGet();
    public RequestListener listener;
    public CornerTransformation transformation;
    public int cornerRadius;
    public int width;
    public int height;
}
