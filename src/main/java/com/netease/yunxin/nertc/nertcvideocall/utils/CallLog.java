/*
 * A static facade over android.util.Log with one method per level (debug, info, warn and error).
 * Each passes the tag and message straight through.
 */
package com.netease.yunxin.nertc.nertcvideocall.utils;

import android.util.Log;

/**
 * Call kit log lines.
 */
public final class CallLog {

    private CallLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
