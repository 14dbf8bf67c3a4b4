/*
 * Fetches an image over HTTP and stores the body through AdStorage under the request's key, which
 * also serves as the URL. The connection in flight sits in a volatile field, so cancel on another
 * thread can disconnect it.
 */
package com.sy.adsdk.internal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one request's url into the disk cache. cancel() drops the connection in flight.
 */
public class ImageConnection {
    private volatile HttpURLConnection current;

    public File download(RequestTask task, AdStorage storage) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(task.key).openConnection();
        current = c;
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            int code = c.getResponseCode();
            // Any status outside 2xx, such as 304 or 404, throws before the body is read.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + task.key);
            }
            try (InputStream in = c.getInputStream()) {
                return storage.put(task.key, in);
            }
        } finally {
            // Cleared in finally, so a later cancel finds no finished connection.
            c.disconnect();
            current = null;
        }
    }

    /**
     * The task argument is not consulted; whatever connection is current is dropped.
     */
    public void cancel(RequestTask task) {
        HttpURLConnection c = current;
        if (c != null) {
            c.disconnect();
        }
    }
}
