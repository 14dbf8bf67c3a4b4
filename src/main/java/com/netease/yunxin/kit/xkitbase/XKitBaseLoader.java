/*
 * Loads the xkit_base_ffi native library once when the class is first initialized and reports
 * whether it succeeded.
 */
package com.netease.yunxin.kit.xkitbase;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

public final class XKitBaseLoader {
    @NotNull
    private static final String TAG = "XKitBaseLoader";
    @NotNull
    public static final XKitBaseLoader INSTANCE = new XKitBaseLoader();

    private XKitBaseLoader() {

    }

    private static boolean libraryLoaded = false;

    static {
        // Any Throwable, including linkage errors, is caught here, so a failed load does not fail
        // class initialization.
        try {
            System.loadLibrary("xkit_base_ffi");
            libraryLoaded = true;
            Log.i(TAG, "load library success");
        } catch (Throwable e) {
            // a failed load leaves libraryLoaded false
        }
    }

    public static boolean isLoaded() {
        return libraryLoaded;
    }
}
