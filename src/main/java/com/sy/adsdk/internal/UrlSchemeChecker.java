/*
 * Tells whether a URL string uses the "hap" scheme.
 */
package com.sy.adsdk.internal;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/** URL Scheme 检查器，识别快应用（hap）链接。 */
public final class UrlSchemeChecker {

    public static final UrlSchemeChecker INSTANCE = new UrlSchemeChecker();

    static {
        kotlin.collections.SetsKt.setOf(new String[]{"hap", "mimarket", "hms", "oppomarket", "vivomarket"});
        kotlin.collections.SetsKt.setOf(new String[]{"__quickapp", "quickapp", "launchMode", "package", "ha_connect", "_miui_quickapp"});
    }

    public final boolean isHapScheme(@Nullable String url) {
        boolean isHap = false;
        try {
            Uri uri = Uri.parse(url);
            isHap = Intrinsics.areEqual(uri.getScheme(), "hap");
        } catch (Throwable ignored) {
        }
        return isHap;
    }
}
