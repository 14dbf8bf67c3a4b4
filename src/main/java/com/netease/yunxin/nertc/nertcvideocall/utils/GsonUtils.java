/*
 * JSON conversion through one static Gson instance, which is thread-safe and is reused on every
 * call instead of being created per call.
 */
package com.netease.yunxin.nertc.nertcvideocall.utils;

import com.google.gson.Gson;

/**
 * JSON through one shared Gson.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
