/*
 * Keeps a write-ahead log of events, one JSON object per line, in a file located by
 * WalFileLocator. append opens the file in append mode on first use and keeps the writer open
 * across calls. readAll parses each line back into an EventInfo, and clear closes the writer and
 * deletes the file. All three work under one ReentrantLock, which guards the shared writer, stream
 * and sync counter. Errors are logged instead of thrown.
 */
package com.sy.adsdk.internal

import android.content.Context
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONObject

class WalEventStore(context: Context) {
    val lock = ReentrantLock()
    var file: File = WalFileLocator.getWalFile(context)

    var stream: FileOutputStream? = null
    var writer: BufferedWriter? = null
    /**
     * Counts lines flushed since the last fsync; it goes back to zero when it reaches 5.
     */
    var writesSinceSync = 0

    fun append(event: EventInfo) {
        lock.withLock {
            try {
                // The writer is null after construction or clear, so the next append reopens the
                // file in append mode and creates it again if it was deleted.
                if (writer == null) {
                    stream = FileOutputStream(file, true)
                    writer = BufferedWriter(OutputStreamWriter(stream, StandardCharsets.UTF_8), 8192)
                }
                
                writer?.let {
                    it.write(event.toJson().toString())
                    it.newLine()
                    // Flushing after each line hands it to the OS, so readAll sees it before any
                    // fsync.
                    it.flush()
                    writesSinceSync++
                    // Force buffered data to disk every few writes
                    if (writesSinceSync >= 5) {
                        stream?.fd?.sync()
                        writesSinceSync = 0
                    }
                }
            } catch (e: Throwable) {
                Logger.write("", "Failed to write event to WAL", e)
            }
        }
    }

    fun readAll(): List<EventInfo>? {
        val out = mutableListOf<EventInfo>()
        // A missing file gives an empty list, not null.
        if (!file.exists()) return out

        lock.withLock {
            try {
                FileInputStream(file).bufferedReader(StandardCharsets.UTF_8).useLines { seq ->
                    seq.forEach { line ->
                        if (!line.isBlank()) {
                            // A malformed line is logged and skipped, and the lines after it are
                            // still read.
                            try {
                                val obj = JSONObject(line)
                                // The opt getters return 0 or an empty string for absent fields
                                // instead of throwing.
                                val e = EventInfo().apply {
                                    id = obj.optLong("id")
                                    eventId = obj.optString("eventId")
                                    eventInfo = obj.optString("eventInfo")
                                    timestamp = obj.optLong("timestamp")
                                    retry = obj.optInt("retry")
                                    version = obj.optString("version")
                                }
                                out.add(e)
                            } catch (t: Throwable) {
                                Logger.logException(t)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger.write("", "Failed to recover events from WAL", e)
            }
        }
        return out
    }

    fun clear() {
        lock.withLock {
            try {
                stream?.let { s -> OutputStreamWriter(s, Charsets.UTF_8) }
            } catch (ignored: Throwable) {}
            
            try {
                // Closing the BufferedWriter flushes it and closes the wrapped OutputStreamWriter
                // and file stream.
                writer?.close()
            } catch (ignored: Throwable) {}
            writer = null
            stream = null
            
            try {
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Throwable) {
                Logger.write("", "Failed to clear WAL", e)
            }
        }
    }
}
