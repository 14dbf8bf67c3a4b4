package com.netease.nimlib.util;

/**
 * Stand-in for the IM SDK's string helpers: only the blank check.
 */
public final class StringChecks {

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
