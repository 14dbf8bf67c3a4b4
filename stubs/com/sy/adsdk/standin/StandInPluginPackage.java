package com.sy.adsdk.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the plugin build: makes plugin packages in the form PluginLoader reads, GZIP of
 * 4-byte big-endian version + 16-byte MD5 of the payload + payload, where the payload is a small apk
 * (zip) with a placeholder classes.dex and one native library per ABI.
 */
public final class StandInPluginPackage {
    private StandInPluginPackage() {
    }

    /** A package of the stand-in plugin at this version, for the given ABI. */
    public static byte[] build(int version, String abi) {
        return pack(version, apk(abi));
    }

    /** Packs a payload; the MD5 is computed from it. */
    public static byte[] pack(int version, byte[] payload) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(ByteBuffer.allocate(4).putInt(version).array());
                gz.write(MessageDigest.getInstance("MD5").digest(payload));
                gz.write(payload);
            }
            return out.toByteArray();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The apk: classes.dex, the directory entry lib/&lt;abi&gt;/ and lib/&lt;abi&gt;/libstandin.so. */
    public static byte[] apk(String abi) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(new byte[]{'d', 'e', 'x', '\n'});
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/"));
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libstandin.so"));
                zip.write(new byte[]{0x7f, 'E', 'L', 'F'});
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
