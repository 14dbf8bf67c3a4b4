/*
 * Singleton that picks a root directory for media files, creates one subfolder per
 * MediaStorageType under it with a .nomedia marker, and builds file paths inside those folders.
 * init must be called first: it sets the root from the given path, else from the app cache
 * directory plus "/nim/", else from getNimDefaultCacheDir, then creates the folders. Read paths
 * are checked against the file system and come back empty when nothing matching exists, while
 * write paths are returned unchecked. The free-space and readiness checks both look at the
 * partition and storage that hold the chosen root.
 */
package com.netease.share.media.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 功能描述：文件管理器
 */
public class MediaExternalStorage {

    /**
     * Root with a trailing "/" once init accepts a directory; all path builders concatenate onto
     * it.
     */
    private String sdkStorageRoot = null;

    private Context context;

    protected static String NO_MEDIA_FILE_NAME = ".nomedia";

    private static final String TAG = "NimExternalStorage";

    /**
     * Created lazily by getInstance and shared afterwards.
     */
    private static MediaExternalStorage instance;

    private MediaExternalStorage() {

    }

    /**
     * Places the marker in the root; an existing marker is left as is and an IOException is only
     * printed.
     */
    private void createNoMediaFile(String dir) {
        File file = new File(dir + "/" + NO_MEDIA_FILE_NAME);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * 创建子文件夹（功能目录）
     */
    private void createSubFolders() {
        File filePath = new File(sdkStorageRoot);
        // A plain file at the root path is removed so that directories can be created there.
        if ((filePath.exists()) && (!filePath.isDirectory())) {
            filePath.delete();
        }

        MediaStorageType[] storageTypes = MediaStorageType.values();
        boolean success = true;
        for (MediaStorageType storageType : storageTypes) {
            // Using &= keeps the loop going after a failure, so every folder is still attempted;
            // one false among them keeps the marker from being created.
            success &= makeDirectory(sdkStorageRoot + storageType.getStoragePath());
        }

        if (success) {
            createNoMediaFile(sdkStorageRoot);
        }
    }

    /*
     * 单例模式
     */
    public synchronized static MediaExternalStorage getInstance() {
        // Synchronized so that concurrent first calls cannot build two instances.
        if (instance == null) {
            instance = new MediaExternalStorage();
        }
        return instance;
    }

    /*
     * 获得应用缓存目录下的nim目录，缓存目录不可用时使用外部存储下以包名命名的目录
     */
    public static String getNimDefaultCacheDir(Context context) {
        String storageRootPath = "";
        if (context.getCacheDir() != null) {
            // /data/data/package_name/cache/
            storageRootPath = context.getCacheDir().getAbsolutePath();
        } else {
            Log.e(TAG, "loadStorageState context.getCacheDir() == null");
        }

        // The external-storage fallback, a folder named after the package, is only tried when the
        // cache directory gave no path.
        if (TextUtils.isEmpty(storageRootPath)) {
            if (Environment.getExternalStorageDirectory() != null) {
                storageRootPath = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName();
            } else {
                Log.e(TAG, "loadStorageState Environment.getExternalStorageDirectory() == null");
            }
        }

        // "/nim/" is appended only to a non-empty path; for example "/x/cache" becomes
        // "/x/cache/nim/", while "" stays "" when neither location was available.
        if (!TextUtils.isEmpty(storageRootPath)) {
            storageRootPath = storageRootPath + "/nim/";
        }
        return storageRootPath;
    }

    /**
     * 获取指定路径所在分区的剩余空间
     */
    private long getResidualSpace(String dirPath) {
        long freeSpace = 0;

        try {
            StatFs statfs = new StatFs(dirPath);
            long nBlocSize = statfs.getBlockSize();
            long nAvailaBlock = statfs.getAvailableBlocks();

            // Available blocks times block size in bytes, computed in long: 1000 blocks of 4096
            // bytes give 4096000. Any failure, such as a path StatFs rejects, leaves the result at
            // 0.
            freeSpace = nAvailaBlock * nBlocSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return freeSpace;
    }

    /**
     * 获取存储根路径
     */
    private void loadStorageState(Context context) {
        sdkStorageRoot = getNimDefaultCacheDir(context);
    }

    private boolean makeDirectory(String dirPath) {
        boolean success = false;

        File filesDir = new File(dirPath);
        // An existing path counts as success whatever its type, and mkdirs also creates missing
        // parents.
        if (filesDir.exists() == true) {
            success = true;
        } else {
            success = filesDir.mkdirs(); // mkdir subdirectory in case it doesn't exist
        }

        return success;
    }

    private String pathForName(String name, MediaStorageType dirType, boolean isDir, boolean shouldExist) {
        String dirName = getDirectoryByDirType(dirType);
        StringBuilder pathStringBuilder = new StringBuilder(dirName);

        // With isDir true the name is ignored and the folder path itself is returned.
        if (!isDir) {
            pathStringBuilder.append(name);
        }

        String filePath = pathStringBuilder.toString();

        File file = new File(filePath);

        if (shouldExist) {
            // With shouldExist, a missing path or a type mismatch yields "": asking for file
            // "a.aac" when "a.aac" is a directory returns "".
            if ((file.exists() == false) || ((isDir == true) && (file.isDirectory() == false))
                    || ((isDir == false) && (file.isDirectory() == true))) {
                filePath = "";
            }
        }

        return filePath;
    }

    /*
     * 返回值包括三种：不存在的路径null、/mnt/sdcard路径、/data/data/路径
     */
    public String getSdkStorageRoot() {
        return this.sdkStorageRoot;
    }

    /**
     * 获取可用外部存储空间
     */
    public long getAvailableExternalSize() {
        return getResidualSpace(sdkStorageRoot);
    }

    public String getDirectoryByDirType(MediaStorageType dirType) {
        // Plain concatenation with no separator added; this relies on the root ending in "/",
        // which init ensures for a root path it accepts.
        return sdkStorageRoot + dirType.getStoragePath();
    }

    public String getReadPath(String name, MediaStorageType dirType) {
        // A null or empty name returns "" without touching the file system.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return pathForName(name, dirType, false, true);
    }

    public String getWritePath(String name, MediaStorageType dirType) {
        // No existence check, since the target file is usually about to be created.
        return pathForName(name, dirType, false, false);
    }

    /**
     * 初始化SDK存储目录
     */
    public void init(Context context, String rootPath) {
        this.context = context;
        // When no root is given, the cache directory plus "/nim/" is used; any error while reading
        // it is printed and leaves the root unset.
        if (TextUtils.isEmpty(rootPath)) {
            try {
                if (context.getCacheDir() != null) {
                    // /data/data/package_name/cache/
                    rootPath = context.getCacheDir().getAbsolutePath() + "/nim/";
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(rootPath)) {
            File rootPathDir = new File(rootPath);
            if (!rootPathDir.exists()) {

                File temp = rootPathDir.getParentFile();
                // A single mkdir is enough when the parent exists; otherwise mkdirs builds the
                // whole chain.
                if (temp.exists()) {
                    rootPathDir.mkdir();
                } else {
                    rootPathDir.mkdirs();
                }
            }
            // The path is accepted only if a directory now exists there; otherwise sdkStorageRoot
            // stays as it was and the fallback below may apply.
            if (rootPathDir.exists() && !rootPathDir.isFile()) {
                this.sdkStorageRoot = rootPath;
                if (!this.sdkStorageRoot.endsWith("/")) {
                    this.sdkStorageRoot = this.sdkStorageRoot + "/";
                }
            }
        }

        if (TextUtils.isEmpty(this.sdkStorageRoot)) {
            loadStorageState(context);
        }

        // Runs on every init, including when a previous init already created the folders.
        createSubFolders();
    }

    /**
     * 判断外部存储设备是否可用
     */
    public boolean isSdkStorageReady() {
        boolean isReady = false;
        // With no external storage directory, the root cannot be on external storage, so storage
        // counts as ready.
        if (Environment.getExternalStorageDirectory() == null) {
            Log.e(TAG, "isSdkStorageReady Environment.getExternalStorageDirectory() == null");
            isReady = true;
        } else {
            String defaultSdkRoot = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // A root under external storage is ready only while that storage reports
            // MEDIA_MOUNTED.
            if (sdkStorageRoot.startsWith(defaultSdkRoot)) {
                isReady = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
            } else {
                // 不使用外部存储，假定存储始终可用
                isReady = true;
            }
        }
        return isReady;
    }
}
