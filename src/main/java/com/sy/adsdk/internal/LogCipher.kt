package com.sy.adsdk.internal

import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The SDK's cipher for logs, crash files and request bodies: AES/CBC with the MD5 of the key text as
 * the key and a random IV in front of the data, written as lowercase hex (bodies go as
 * application/hex). Plugin packages are GZIP.
 */
object LogCipher {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * The server host literals stay encoded and are not decoded: whatever the argument, this answers
     * the one setting that points the SDK at a server, DebugConfig.serverBaseUrl.
     */
    @JvmStatic
    fun base64Decode(encoded: String): String = DebugConfig.serverBaseUrl ?: ""

    /** Lowercase hex MD5 of the text (null counts as empty). */
    @JvmStatic
    fun md5Encode(text: String?): String =
        toHex(MessageDigest.getInstance("MD5").digest(text.orEmpty().toByteArray(Charsets.UTF_8)))

    /** Encrypts data with key (null key: the app secret); null when there is nothing to encrypt or it fails. */
    @JvmStatic
    @JvmOverloads
    fun encrypt(data: String?, key: String? = null): String? {
        if (data == null) return null
        return try {
            val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), IvParameterSpec(iv))
            toHex(iv + cipher.doFinal(data.toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
            Logger.logException(e)
            null
        }
    }

    /** Reverses encrypt; gzip also unpacks the plain bytes. Null when the data or key does not fit. */
    @JvmStatic
    fun decrypt(data: String?, key: String?, gzip: Boolean): String? {
        if (data.isNullOrEmpty()) return null
        return try {
            val bytes = fromHex(data)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), IvParameterSpec(bytes, 0, 16))
            val plain = cipher.doFinal(bytes, 16, bytes.size - 16)
            String(if (gzip) decompress(plain) else plain, Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.logException(e)
            null
        }
    }

    @JvmStatic
    fun decompress(data: ByteArray): ByteArray = GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes() }

    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) sb.append(String.format("%02x", b.toInt() and 0xff))
        return sb.toString()
    }

    private fun fromHex(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    private fun keyOf(key: String?): SecretKeySpec {
        val text = key ?: DebugConfig.getConfig()?.appSecret.orEmpty()
        return SecretKeySpec(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)), "AES")
    }
}
