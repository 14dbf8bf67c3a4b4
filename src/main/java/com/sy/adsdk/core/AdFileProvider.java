/*
 * Paths maps each root name to a directory and converts between files and content URIs. openFile
 * and query build a Paths from the request's authority and resolve the URI to a file, then either
 * open it or report its name and size. getType chooses the MIME type by extension, and every write
 * method throws.
 */
package com.sy.adsdk.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shares the app's own files (files/, cache/, external files/) read-only as
 * content://&lt;authority&gt;/&lt;root&gt;/&lt;path&gt;, e.g. a downloaded APK for the installer.
 */
public class AdFileProvider extends ContentProvider {

    public static final class Paths {
        private final String authority;
        /**
         * Insertion order makes getUriForFile try files, then cache, then external_files, and use
         * the first root that contains the file.
         */
        private final Map<String, File> roots = new LinkedHashMap<>();

        Paths(Context context, String authority) {
            this.authority = authority;
            roots.put("files", context.getFilesDir());
            roots.put("cache", context.getCacheDir());
            // getExternalFilesDir may return null. The root is then left out, and its URIs end in
            // the SecurityException.
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                roots.put("external_files", external);
            }
        }

        public Uri getUriForFile(File file) {
            try {
                String path = file.getCanonicalPath();
                for (Map.Entry<String, File> root : roots.entrySet()) {
                    String rootPath = root.getValue().getCanonicalPath();
                    // The trailing separator stops a sibling such as files2 from matching the root
                    // files, and it also rejects the root directory itself.
                    if (path.startsWith(rootPath + File.separator)) {
                        return new Uri.Builder().scheme("content").authority(authority)
                                .appendPath(root.getKey()).appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
                                .build();
                    }
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            throw new IllegalArgumentException("Not a shared file: " + file);
        }

        File getFileForUri(Uri uri) throws IOException {
            // The first path segment names the root; an empty path or an unknown root name falls
            // through to the SecurityException.
            File root = uri.getPathSegments().isEmpty() ? null : roots.get(uri.getPathSegments().get(0));
            if (root != null) {
                // Drops the leading slash, the root name and the slash after it: the decoded path
                // /cache/a b.apk becomes a b.apk.
                String rel = uri.getPath().substring(uri.getPathSegments().get(0).length() + 2);
                File file = new File(root, rel).getCanonicalFile();
                // The joined path is made canonical and checked again against the root, so ..
                // segments or links that lead outside it are refused.
                if (file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    return file;
                }
            }
            throw new SecurityException("Not a shared file: " + uri);
        }
    }

    public static Paths forAuthority(Context context, String authority) {
        return new Paths(context, authority);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            File file = forAuthority(getContext(), uri.getAuthority()).getFileForUri(uri);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            // IOExceptions from canonicalizing become FileNotFoundException, while a
            // SecurityException for a path that is not shared passes through unchanged.
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = forAuthority(getContext(), uri.getAuthority()).getFileForUri(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size"});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (IOException e) {
            // An I/O failure gives a null cursor; a SecurityException is not caught here, and the
            // projection is ignored.
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Only a case-sensitive .apk suffix chooses the package type; every other path, or a null
        // path, gets octet-stream.
        return uri.getPath() != null && uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
