/*
 * Tolerant string helpers that return fallback values instead of throwing. contains returns false
 * for empty input, parseInt returns 0 for bad input, and parseFloats splits on underscores.
 */
package com.sy.adsdk.internal;

import android.text.TextUtils;

public class StringUtils {


    public static boolean contains(String str, String sub) {
        try {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(sub)) {
                return str.contains(sub);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns null for a null or empty string. Otherwise each underscore-separated piece parses to
     * a float, or to 0 if it cannot. For example, "1.5_x_2" gives [1.5, 0, 2], "3" gives [3], and
     * "1_" gives [1] because split drops the trailing empty piece.
     */
    public static float[] parseFloats(String str) {

        float[] result = null;
        try {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty("_")) {

                if (!str.contains("_")) {
                    result = new float[]{0f};
                    try {
                        result = new float[]{Float.parseFloat(str)};
                    } catch (Throwable t) {
                        result = new float[]{0f};
                    }
                } else {
                    String[] s = str.split("_");
                    result = new float[s.length];
                    for (int i = 0; i < s.length; i++) {
                        try {
                            result[i] = Float.parseFloat(s[i]);
                        } catch (Throwable t) {
                            result[i] = 0;
                        }
                    }
                }

            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }

        return result;
    }

    /**
     * Returns 0 for null input, non-numeric input and values outside int range.
     */
    public static int parseInt(String str) {
        try {
            return Integer.valueOf(str);
        } catch (Throwable ignored) {
            return 0;
        }
    }

}
