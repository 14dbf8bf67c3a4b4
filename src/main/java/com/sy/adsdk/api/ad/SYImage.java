/*
 * One ad image: its URL, width and height, fixed at construction and returned as given, with no
 * check on the values.
 */
package com.sy.adsdk.api.ad;

public class SYImage {
    private final String url;
    private final int width;
    private final int height;

    public SYImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
