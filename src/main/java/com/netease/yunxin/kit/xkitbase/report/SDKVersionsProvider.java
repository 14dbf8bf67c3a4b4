/*
 * Looks up the IM and RTC SDK version strings through reflection and turns any exception along the
 * way into an empty string.
 */
package com.netease.yunxin.kit.xkitbase.report;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.nimlib.sdk.NIMClient;

import org.jetbrains.annotations.NotNull;

public final class SDKVersionsProvider {

    @NotNull
    private static final String IM_CLASS_NAME = "com.netease.nimlib.sdk.NIMClient";

    @NotNull
    private static final String IM_METHOD_NAME = "getSDKVersion";

    @NotNull
    private static final String RTC_CLASS_NAME = "com.netease.lava.nertc.sdk.NERtc";

    @NotNull
    private static final String RTC_METHOD_NAME = "version";

    @NotNull
    private static final String RTC_FIELD_NAME = "versionName";

    @NotNull
    public static final SDKVersionsProvider INSTANCE = new SDKVersionsProvider();

    private SDKVersionsProvider() {
    }

    /* Reads the IM SDK version reflectively; empty when it cannot be read. */
    @NotNull
    public static String getIMVersion() {
        String version = "";
        try {
            // A null parameter list and null arguments mean a static method with no parameters;
            // getDeclaredMethod finds only a method declared on NIMClient itself, not an inherited
            // one.
            Object invoke = NIMClient.class.getDeclaredMethod(IM_METHOD_NAME, null).invoke(null, null);
            if (invoke != null) {
                String text = invoke.toString();
                if (text != null) {
                    version = text;
                }
            }
        } catch (Exception unused) {
        }
        return version;
    }

    /* Reads the RTC SDK version reflectively; empty when it cannot be read. */
    @NotNull
    public static String getRTCVersion() {
        String version = "";
        try {
            Object invoke = NERtc.class.getDeclaredMethod(RTC_METHOD_NAME, null).invoke(null, null);
            // The version comes from a field of the object that version() returns; if that call
            // returns null, getClass throws and the catch yields an empty string.
            Object obj = invoke.getClass().getDeclaredField(RTC_FIELD_NAME).get(invoke);
            if (obj != null) {
                String text = obj.toString();
                if (text != null) {
                    version = text;
                }
            }
        } catch (Exception unused) {
        }
        return version;
    }
}
