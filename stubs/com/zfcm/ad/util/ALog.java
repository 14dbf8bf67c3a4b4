package com.zfcm.ad.util;

import android.util.Log;

/** Stand-in for the zfcm ad SDK's logger: writes to android.util.Log. */
public final class ALog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
