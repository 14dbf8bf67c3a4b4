package com.sy.adsdk.internal;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache of downloaded images: one file per url under cache/syad_image, named by the url's MD5.
 */
public class AdStorage {
    public final File dir;

    public AdStorage(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "syad_image");
    }

    public File get(String key) {
        File file = new File(dir, LogCipher.md5Encode(key));
        return file.isFile() ? file : null;
    }

    /**
     * The stream is written to a temporary file first, so a broken download never leaves a file
     * under the key.
     */
    public File put(String key, InputStream in) throws IOException {
        dir.mkdirs();
        File file = new File(dir, LogCipher.md5Encode(key));
        File tmp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cache write failed " + file);
        }
        return file;
    }
}
