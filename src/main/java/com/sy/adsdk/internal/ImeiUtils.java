/*
 * Reads the device IMEI and never returns null. It returns an empty string when the context is
 * null, READ_PHONE_STATE is not granted, the lookup throws, or the platform returns null.
 */
package com.sy.adsdk.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * IMEI工具
 */
public class ImeiUtils {

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        context = context.getApplicationContext();
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // API 26 and later use getImei; older releases fall back to getDeviceId. Both paths
            // check the same permission first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = tm.getImei();
                }
            } else {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = tm.getDeviceId();
                }
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
        return imei == null ? "" : imei;
    }
}
