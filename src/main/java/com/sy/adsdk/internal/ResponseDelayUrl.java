/*
 * Pairs a URL with an integer delay and prints both for logging.
 */
package com.sy.adsdk.internal;

public final class ResponseDelayUrl {

    public String url;
    public int delay;

    @Override
    public String toString() {
        return "ResponseDelayUrl{" +
                "delay=" + delay +
                ", url=" + url +
                '}';
    }
}
