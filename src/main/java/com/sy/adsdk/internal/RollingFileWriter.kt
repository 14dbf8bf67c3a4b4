/*
 * Buffers log lines, encrypts each batch with LogCipher and appends it to one file as a single
 * record. A batch is written once five lines are queued or as soon as a line contains the eventId
 * marker. Each record is "log", the cipher text's length as eight uppercase hex digits, the text
 * and a newline. When a write leaves the file above maxSize, the start of the file is cut away.
 * All of append runs under one lock, so concurrent callers are handled one at a time.
 */
package com.sy.adsdk.internal

import android.util.Log
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** 滚动日志文件写入器：缓存日志行，批量加密后追加写入文件，文件超过上限时截断。 */
internal class RollingFileWriter(var filePath: String, var maxSize: Long) {

    init {
        Executors.newSingleThreadExecutor()
    }

    private val lock = Any()

    /**
     * Resolved on first use: missing parent folders are created, and the file is created if it
     * does not exist.
     */
    private val file: File by lazy {
        val file = File(filePath)
        file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()
        file
    }

    private val buffer: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    fun append(msg: String) {
        synchronized(lock) {
            try {
                buffer.add(msg)
                // Example: four queued lines plus a fifth flush all five in order, while a line
                // with the eventId marker flushes the buffer at once whatever its size.
                if (msg.contains("【eventId】=") || buffer.size >= 5) {
                    val single = StringBuilder()
                    for (s in buffer) single.append(s).append("\n")
                    buffer.clear()
                    val code = LogCipher.encrypt(single.toString(), "<LOG_ENCRYPTION_KEY_PLACEHOLDER>") ?: ""
                    // A null or empty cipher result writes nothing, and because the buffer is
                    // already cleared those lines are dropped.
                    if (code.isNotEmpty()) {
                        // Header example: a 300-character cipher text gives hex "12C", padded to
                        // "0000012C", so the record starts with "log0000012C".
                        val n = code.length
                        appendBytes("log${n.toString(16).uppercase().padStart(8, '0')}${code}\n"
                            .toByteArray(UTF8_CHARSET))
                        if (file.length() > maxSize) truncate(512 * 1024)
                    }
                }
            } catch (e: Exception) {
                try {
                    Log.e("RollingFileWriter", "写入失败", e)
                } catch (e1: NoClassDefFoundError) {
                    println("文件写入错误: ${e.message}")
                }
            }
        }
    }

    /**
     * Drops roughly the first keepSize bytes. It looks for a "log" header starting near offset
     * keepSize minus 1024, then moves everything from that header to the end of the file down to
     * offset 0, so the file still starts on a record boundary.
     */
    private fun truncate(keepSize: Int) {
        try {
            RandomAccessFile(file, "rw").use { raf ->
                var cutOffset = 0L
                val buffer = ByteArray(1024)
                var offset = maxOf(keepSize - 1024, 0).toLong()
                while (true) {
                    raf.seek(offset)
                    val bytesRead = raf.read(buffer)
                    if (bytesRead <= 0) break
                    val text = String(buffer, 0, bytesRead, Charsets.UTF_8)
                    val index = text.indexOf("log", 0)
                    if (index > 0) {
                        cutOffset = offset + index
                        break
                    }
                    offset -= bytesRead.toLong()
                }
                // The tail is read into memory, the file is emptied and the tail is written back.
                // If no header was found, cutOffset stays 0 and the whole file is kept.
                raf.seek(cutOffset)
                val remaining = ByteArray(raf.length().toInt() - cutOffset.toInt())
                raf.readFully(remaining)
                raf.setLength(0L)
                raf.write(remaining)
            }
            return
        } catch (e: Exception) {
            // 按记录头截断失败时，退回为读取整个文件后丢弃前 keepSize 字节
        }
        // When reached from append the lock is already held; JVM monitors are reentrant, so this
        // does not block. This path cuts at exactly keepSize bytes and does not align to a record
        // header.
        val content = synchronized(lock) {
            try {
                file.readText(Charsets.UTF_8)
            } catch (e: Exception) {
                logError(e)
                ""
            }
        }
        val bytes = content.toByteArray(Charsets.UTF_8)
        if (bytes.size > keepSize) {
            val keepBytes = bytes.copyOfRange(keepSize, bytes.size)
            try {
                FileOutputStream(file).use { fos -> fos.write(keepBytes) }
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    private fun appendBytes(bytes: ByteArray) {
        try {
            // Opens the file in append mode for each record; use closes the stream, which also
            // flushes the buffer.
            BufferedOutputStream(FileOutputStream(file, true), 8192).use { os -> os.write(bytes) }
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * If android.util.Log cannot be loaded, the error is printed to standard output instead.
     */
    private fun logError(e: Exception) {
        try {
            Log.e("RollingFileWriter", "文件操作错误", e)
        } catch (e1: NoClassDefFoundError) {
            println("文件错误: ${e.message}")
        }
    }

    companion object {
        private val UTF8_CHARSET: Charset = StandardCharsets.UTF_8
    }
}
