package com.sy.adsdk.internal

import android.os.Build

/** The phone's ROM: its name (by maker) and version (from the ROM's system property). */
object RomUtils {
    @JvmField
    val HUAWEI = arrayOf("huawei", "ro.build.version.emui")

    @JvmField
    val HONOR = arrayOf("honor", "ro.build.version.magic")

    class RomInfo(@JvmField val name: String, @JvmField val version: String?)

    /** Known ROMs by their name; any other maker gives its own name and the build's display id. */
    fun current(): RomInfo {
        val maker = Build.MANUFACTURER.orEmpty().lowercase()
        val rom = listOf(HUAWEI, HONOR).firstOrNull { it[0] == maker }
        return if (rom != null) RomInfo(rom[0], systemProperty(rom[1])) else RomInfo(maker, Build.DISPLAY)
    }

    @JvmStatic
    fun getRomInfo(): RomInfo? = try {
        current()
    } catch (e: Throwable) {
        Logger.logException(e)
        null
    }

    private fun systemProperty(key: String): String? =
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
}
