/*
 * Keeps download records in one SQLite table, finds them by download id, package name or URL, and
 * deletes them by download id or destination file path. One shared instance is built lazily under
 * a lock, and the nested helper creates the table on first open. Each query and delete goes
 * through writeDb or readDb, which start null and must be set before any call does work; until
 * then the methods return 0 or null. Exceptions are logged and reported the same way as no match.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlin.LazyThreadSafetyMode

class DownloadDatabase {
    /**
     * Opens the database file "syadsdk_dld.db" at schema version 1.
     */
    inner class DatabaseHelper(
        context: Context,
    ) : SQLiteOpenHelper(context, "syadsdk_dld.db", null, 1) {
        override fun onCreate(database: SQLiteDatabase?) {
            // The parameter is nullable in this override, so a null database creates no table.
            database?.execSQL(
                """create table DownloadRecord (
                    id INTEGER primary key autoincrement,
                    downloadId TEXT,
                    downloadUrl TEXT,
                    appName TEXT,
                    appIcon TEXT,
                    appPkgName Text,
                    appVersion TEXT,
                    destFilePath TEXT,
                    status INTEGER,
                    downloadedBytes INTEGER,
                    totalBytes INTEGER,
                    createTime INTEGER,
                    lastModified INTEGER,
                    checksum TEXT,
                    priority INTEGER,
                    retryCount INTEGER,
                    allowNetType INTEGER,
                    notificationId INTEGER,
                    requestId TEXT,
                    suffixType TEXT
                )""".trimIndent()
            )
        }

        override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        }
    }

    @JvmField
    var initialized = false

    @JvmField
    var helper: DatabaseHelper? = null
    @JvmField
    var writeDb: SQLiteDatabase? = null
    @JvmField
    var readDb: SQLiteDatabase? = null

    companion object {
        /**
         * The first access builds the object while holding a lock, and every later access returns
         * that same object.
         */
        val instance: DownloadDatabase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DownloadDatabase()
        }
    }

    fun deleteRecord(downloadId: String): Int {
        Logger.log("deleteRecord downloadId=" + downloadId)
        // A null writeDb skips this block and returns 0, the same result as no matching row or a
        // failed delete.
        writeDb?.let {
            return try {
                // downloadId has no unique constraint in the schema, so every row with this id is
                // removed, and the count of removed rows is returned.
                it.delete("DownloadRecord", "downloadId=?", arrayOf(downloadId))
            } catch (e: Throwable) {
                Logger.logException(e)
                0
            }
        }
        return 0
    }

    fun findByDownloadId(downloadId: String): DownloadRecord? {
        readDb?.let {
            try {
                // Only the first matching row is turned into a record; use closes the cursor even
                // on the early return from inside its block.
                it.query("DownloadRecord", null, "downloadId=?", arrayOf(downloadId), null, null, null)
                    .use { cursor ->
                        return if (cursor.count > 0 && cursor.moveToFirst()) {
                            DownloadRecord.CREATOR.fromCursor(cursor)
                        } else {
                            null
                        }
                    }
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
        return null
    }

    fun findByPkgName(pkgName: String): DownloadRecord? {
        readDb?.let {
            try {
                // Works like findByDownloadId, matching on appPkgName, which can have several
                // rows.
                it.query("DownloadRecord", null, "appPkgName=?", arrayOf(pkgName), null, null, null)
                    .use { cursor ->
                        return if (cursor.count > 0 && cursor.moveToFirst()) {
                            DownloadRecord.CREATOR.fromCursor(cursor)
                        } else {
                            null
                        }
                    }
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
        return null
    }

    fun findByUrl(url: String): DownloadRecord? {
        readDb?.let {
            try {
                // Works like findByDownloadId, matching on downloadUrl.
                it.query("DownloadRecord", null, "downloadUrl=?", arrayOf(url), null, null, null)
                    .use { cursor ->
                        return if (cursor.count > 0 && cursor.moveToFirst()) {
                            DownloadRecord.CREATOR.fromCursor(cursor)
                        } else {
                            null
                        }
                    }
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
        return null
    }

    /**
     * 批量删除下载记录
     * @param urls 包含file绝对路径的集合
     */
    fun deleteRecords(urls: List<String>): Int {
        // An empty list returns 0 without touching the database.
        if (urls.isEmpty()) return 0
        writeDb?.let {
            try {
                // Builds one placeholder per path. For example, three paths give "destFilePath in
                // (?,?,?)" with the paths bound as arguments, so they are never spliced into the
                // SQL.
                val whereClause = "destFilePath in (${urls.joinToString(",") { "?" }})"
                return it.delete("DownloadRecord", whereClause, urls.toTypedArray())
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
        return 0
    }
}
