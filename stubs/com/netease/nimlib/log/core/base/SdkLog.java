package com.netease.nimlib.log.core.base;

import android.util.Log;

/**
 * Stand-in for the IM SDK's log writer: goes to android.util.Log.
 */
public final class SdkLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
