package com.sy.adsdk.internal

import android.content.Context
import android.content.SharedPreferences

/** SharedPreferences access; a null store name means the SDK's default store. */
object PrefsHelper {
    private const val DEFAULT_STORE = "sp_sy_adsdk"

    private fun prefs(ctx: Context?, sp: String?): SharedPreferences? =
        ctx?.getSharedPreferences(sp ?: DEFAULT_STORE, Context.MODE_PRIVATE)

    /** Reads key with the type of def; def when the key or the context is missing. */
    @JvmStatic
    @JvmOverloads
    @Suppress("UNCHECKED_CAST")
    fun <T> get(ctx: Context?, key: String, def: T, sp: String? = null): T? {
        val p = prefs(ctx, sp) ?: return def
        if (!p.contains(key)) return def
        return when (def) {
            is String -> p.getString(key, def)
            is Int -> p.getInt(key, def)
            is Long -> p.getLong(key, def)
            is Boolean -> p.getBoolean(key, def)
            is Float -> p.getFloat(key, def)
            else -> p.all[key]
        } as T?
    }

    /** Stores value by its type (other types as text, null removes the key); commit writes at once. */
    @JvmStatic
    @JvmOverloads
    fun put(ctx: Context?, key: String, value: Any?, sp: String? = null, commit: Boolean = false) {
        val editor = prefs(ctx, sp)?.edit() ?: return
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        if (commit) editor.commit() else editor.apply()
    }
}
