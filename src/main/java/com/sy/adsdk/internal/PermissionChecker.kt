/*
 * Gives a permission's grant state for a context, treating a missing context as denied, so callers
 * need no null check.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.content.pm.PackageManager

object PermissionChecker {
    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1, also with no context). */
    @JvmStatic
    fun check(context: Context?, permission: String): Int =
        context?.checkSelfPermission(permission) ?: PackageManager.PERMISSION_DENIED
}
