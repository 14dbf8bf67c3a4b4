// Stand-in for the AnyThink mediation host: base of a network's SDK initialiser, with the host's map readers.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATInitMediation {

    /** The value's text, or "" when the map or the key is missing. */
    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    public static int getIntFromMap(Map<String, Object> map, String key) {
        return getIntFromMap(map, key, 0);
    }

    /** Numbers and numeric text are read; anything else gives defaultValue. */
    public static int getIntFromMap(Map<String, Object> map, String key, int defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public abstract void initSDK(Context context, Map<String, Object> serviceExtra, MediationInitCallback callback);
}
