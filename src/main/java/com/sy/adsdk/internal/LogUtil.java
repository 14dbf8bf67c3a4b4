/*
 * Null-safe wrappers that turn a message into a string and forward it to Logger, optionally with a
 * tag. Null messages are dropped.
 */
package com.sy.adsdk.internal;

public final class LogUtil {
    public static void log(Object msg) {
        if (msg == null) {
            return;
        }
        Logger.INSTANCE.log(msg.toString());
    }

    public static void log(String tag, Object msg) {
        if (msg == null) {
            return;
        }
        Logger.INSTANCE.logTagged(tag, msg.toString());
    }
}
