/*
 * Hands a downloaded APK to the system installer and remembers which download it came from.
 * install reads the archive's package name and first signature, saves a record under a key built
 * from that package name in the sp_ad_install preferences, then fires the VIEW intent made by
 * buildInstallIntent. getInstallInfo later looks that record up by package name and splits it back
 * into an InstallInfo, so both methods must agree on the underscore-joined field order.
 */
package com.sy.adsdk.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import com.sy.adsdk.core.AdFileProvider;
import com.sy.adsdk.core.download.SYDownloadTask;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ApkInstaller {

    public static final ApkInstaller INSTANCE = new ApkInstaller();

    /**
     * Parsed form of a saved install record; its string fields start as empty strings rather than
     * null.
     */
    public static final class InstallInfo {
        public int notificationId;
        @org.jetbrains.annotations.NotNull
        public String downloadId = "";
        @org.jetbrains.annotations.NotNull
        public String signature = "";
        @org.jetbrains.annotations.NotNull
        public String requestId = "";
        @org.jetbrains.annotations.NotNull
        public String filePath = "";
    }

    public final boolean install(@org.jetbrains.annotations.Nullable Context context, @org.jetbrains.annotations.NotNull SYDownloadTask task, @org.jetbrains.annotations.Nullable Function0<kotlin.Unit> function0) {
        File file = new File(task.getFilePath());
        // A missing file or a null context goes straight to returning false; true only means the
        // install screen was launched, not that the package was installed.
        if (file.exists() && context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageArchiveInfo;
                if (Build.VERSION.SDK_INT >= 33) {
                    packageArchiveInfo = packageManager.getPackageArchiveInfo(task.getFilePath(), PackageManager.PackageInfoFlags.of(64));
                } else {
                    packageArchiveInfo = packageManager.getPackageArchiveInfo(task.getFilePath(), 64);
                }
                // An archive the package manager cannot parse gives null here, so nothing is
                // recorded and no intent is sent.
                if (packageArchiveInfo == null) {
                    return false;
                }
                String packageName = packageArchiveInfo.packageName;
                String signature = "";
                Signature[] signatureArr = packageArchiveInfo.signatures;
                // Only the first signature is kept; an archive with no signature data stores an
                // empty string in that slot.
                if (signatureArr != null && signatureArr.length != 0) {
                    signature = signatureArr[0].toCharsString();
                }
                String downloadId = task.getDownloadId();
                // Stored as downloadId_signature_notificationId_requestId_filePath
                String installRecord = downloadId + '_' + signature + '_' + task.getNotificationId() + '_' + task.getRequestId() + '_' + task.getFilePath();
                // The key uses the package name read from the archive, which is the name
                // getInstallInfo must later be given.
                PrefsHelper.put(context, "will_install_app_info_" + packageName, installRecord, "sp_ad_install");
                Intent buildInstallIntent = buildInstallIntent(context, file);
                buildInstallIntent.putExtra("install_uuid", downloadId);
                // send() only dispatches the intent, so function0 runs right after the installer
                // is started, not after installation finishes.
                PendingIntent.getActivity(context, 0, buildInstallIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
                if (function0 != null) {
                    function0.invoke();
                }
                return true;
            } catch (Throwable e) {
                Logger.INSTANCE.logException(e);
            }
        }
        return false;
    }

    @org.jetbrains.annotations.Nullable
    public final InstallInfo getInstallInfo(@org.jetbrains.annotations.Nullable Context context, @org.jetbrains.annotations.NotNull String pkgName) {
        try {
            String saved = (String) PrefsHelper.get(context, "will_install_app_info_" + pkgName, "", "sp_ad_install");
            if (saved == null) {
                return null;
            }
            // A value with no underscore, such as the empty default, cannot be a record.
            if (!kotlin.text.StringsKt.contains(saved, "_", false)) {
                return null;
            }
            // Limit 5 keeps underscores inside the last field: d1_ab_7_r9_/x/a_b.apk splits into
            // d1, ab, 7, r9 and /x/a_b.apk. A record with fewer than five parts throws on get, and
            // the catch returns null.
            List parts = kotlin.text.StringsKt.split(saved, new String[]{"_"}, false, 5);
            InstallInfo installInfo = new InstallInfo();
            installInfo.downloadId = (String) parts.get(0);
            installInfo.signature = (String) parts.get(1);
            Integer notificationId = kotlin.text.StringsKt.toIntOrNull((String) parts.get(2));
            // A non-numeric notification id becomes 0 instead of failing the parse.
            installInfo.notificationId = notificationId != null ? notificationId.intValue() : 0;
            installInfo.requestId = (String) parts.get(3);
            installInfo.filePath = (String) parts.get(4);
            return installInfo;
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            return null;
        }
    }

    @org.jetbrains.annotations.NotNull
    public final Intent buildInstallIntent(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // setFlags comes first because it replaces all flags; the read grant lets the installer
        // open the content URI, and NEW_TASK allows starting from a non-Activity context.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = AdFileProvider.forAuthority(context, context.getPackageName() + ".sysdkFileProvider").getUriForFile(file);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
