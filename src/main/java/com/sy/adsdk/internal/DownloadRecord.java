/*
 * Holds one download's persisted state and converts it to three forms: a full ContentValues row
 * for insert, a small ContentValues for progress updates, and a SYDownloadTask for the download
 * engine. The nested Creator rebuilds a record from a database Cursor, reading the same column
 * names that toContentValues writes. It replaces NULL columns with empty strings, zero or
 * per-column defaults. equals and hashCode cover every field, so two records that differ only in
 * lastModified are unequal.
 */
package com.sy.adsdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.sy.adsdk.core.download.SYDownloadTask;

import java.util.Objects;

/**
 * 下载记录实体类
 */
public final class DownloadRecord {
    /**
     * Shared reader instance. fromCursor keeps no state between calls, so this one instance serves
     * every call.
     */
    public static final Creator CREATOR = new Creator();

    public String downloadId;
    public String downloadUrl;
    public String appPkgName;
    public String appVersion;
    public String appName;
    public String appIcon;
    public String destFilePath;
    /**
     * Defaults to 1 both in the no-arg constructor and when the cursor column is NULL.
     */
    public int status;
    public long downloadedBytes;
    public long totalBytes;
    /**
     * Epoch milliseconds. The no-arg constructor stamps both this and lastModified with two
     * separate clock reads, so they can differ slightly.
     */
    public long createTime;
    public long lastModified;
    public String checksum;
    public int priority;
    public int retryCount;
    public int allowNetType;
    public int notificationId;
    public String requestId;
    public String suffixType;

    /**
     * Starts with empty strings, status 1, zero byte counts, priority 5, zero retry count, network
     * type and notification id, and both timestamps at the current time.
     */
    public DownloadRecord() {
        this("", "", "", "", "", "", "", 1, 0L, 0L, System.currentTimeMillis(), System.currentTimeMillis(), "", 5,
                0, 0, 0, "", "");
    }

    /**
     * Assigns all nineteen fields as given, with no validation. A null string stays null here, and
     * toContentValues then writes it as a NULL value.
     */
    public DownloadRecord(String downloadId, String downloadUrl, String appPkgName, String appVersion,
            String appName, String appIcon, String destFilePath, int status, long downloadedBytes, long totalBytes,
            long createTime, long lastModified, String checksum, int priority, int retryCount, int allowNetType,
            int notificationId, String requestId, String suffixType) {
        this.downloadId = downloadId;
        this.downloadUrl = downloadUrl;
        this.appPkgName = appPkgName;
        this.appVersion = appVersion;
        this.appName = appName;
        this.appIcon = appIcon;
        this.destFilePath = destFilePath;
        this.status = status;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.createTime = createTime;
        this.lastModified = lastModified;
        this.checksum = checksum;
        this.priority = priority;
        this.retryCount = retryCount;
        this.allowNetType = allowNetType;
        this.notificationId = notificationId;
        this.requestId = requestId;
        this.suffixType = suffixType;
    }

    /**
     * 转换为 ContentValues
     */
    public final ContentValues toContentValues() {
        // Keys match the column names Creator.fromCursor reads. A row written here reads back to
        // an equal record unless one of its string fields was null, which comes back as an empty
        // string.
        ContentValues values = new ContentValues();
        values.put("downloadId", downloadId);
        values.put("downloadUrl", downloadUrl);
        values.put("appPkgName", appPkgName);
        values.put("appVersion", appVersion);
        values.put("appName", appName);
        values.put("appIcon", appIcon);
        values.put("destFilePath", destFilePath);
        values.put("status", Integer.valueOf(status));
        values.put("downloadedBytes", Long.valueOf(downloadedBytes));
        values.put("totalBytes", Long.valueOf(totalBytes));
        values.put("createTime", Long.valueOf(createTime));
        values.put("lastModified", Long.valueOf(lastModified));
        values.put("checksum", checksum);
        values.put("priority", Integer.valueOf(priority));
        values.put("retryCount", Integer.valueOf(retryCount));
        values.put("notificationId", Integer.valueOf(notificationId));
        values.put("allowNetType", Integer.valueOf(allowNetType));
        values.put("requestId", requestId);
        values.put("suffixType", suffixType);
        return values;
    }

    /**
     * 转换为下载任务
     */
    public final SYDownloadTask toDownloadTask() {
        // Copies every field except retryCount and lastModified onto the task, so those two stay
        // only in the record.
        SYDownloadTask task = new SYDownloadTask();
        task.setUrl(downloadUrl);
        task.setDownloadId(downloadId);
        task.setAppPkgName(appPkgName);
        task.setAppName(appName);
        task.setAppVersion(appVersion);
        task.setAllowNetType(allowNetType);
        task.setFilePath(destFilePath);
        task.setChecksum(checksum);
        task.setCreateTime(createTime);
        task.setNotificationId(notificationId);
        task.setStatus(status);
        task.setAppIcon(appIcon);
        task.setRequestId(requestId);
        task.setDownloadedBytes(downloadedBytes);
        task.setTotalBytes(totalBytes);
        task.setSuffixType(suffixType);
        task.setPriority(priority);
        return task;
    }

    /**
     * 更新下载进度时的更新值
     */
    public final ContentValues toProgressValues() {
        // Holds only the three columns that change while bytes arrive. lastModified takes the
        // current time rather than the field, so the in-memory field is not updated and can lag
        // the stored row.
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        values.put("downloadedBytes", Long.valueOf(downloadedBytes));
        values.put("lastModified", Long.valueOf(System.currentTimeMillis()));
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof DownloadRecord)) {
            return false;
        }
        DownloadRecord other = (DownloadRecord) o;
        // Compares all nineteen fields. Objects.equals lets two null strings compare equal, while
        // null and an empty string do not.
        return Objects.equals(downloadId, other.downloadId) && Objects.equals(downloadUrl, other.downloadUrl)
                && Objects.equals(appPkgName, other.appPkgName) && Objects.equals(appVersion, other.appVersion)
                && Objects.equals(appName, other.appName) && Objects.equals(appIcon, other.appIcon)
                && Objects.equals(destFilePath, other.destFilePath) && status == other.status
                && downloadedBytes == other.downloadedBytes && totalBytes == other.totalBytes
                && createTime == other.createTime && lastModified == other.lastModified
                && Objects.equals(checksum, other.checksum) && priority == other.priority
                && retryCount == other.retryCount && allowNetType == other.allowNetType
                && notificationId == other.notificationId && Objects.equals(requestId, other.requestId)
                && Objects.equals(suffixType, other.suffixType);
    }

    @Override
    public int hashCode() {
        // Folds the same fields equals uses with the usual multiplier of 31, so equal records get
        // equal hashes. The int arithmetic wraps silently on overflow.
        int result = Objects.hashCode(downloadId);
        result = result * 31 + Objects.hashCode(downloadUrl);
        result = result * 31 + Objects.hashCode(appPkgName);
        result = result * 31 + Objects.hashCode(appVersion);
        result = result * 31 + Objects.hashCode(appName);
        result = result * 31 + Objects.hashCode(appIcon);
        result = result * 31 + Objects.hashCode(destFilePath);
        result = result * 31 + Integer.hashCode(status);
        result = result * 31 + Long.hashCode(downloadedBytes);
        result = result * 31 + Long.hashCode(totalBytes);
        result = result * 31 + Long.hashCode(createTime);
        result = result * 31 + Long.hashCode(lastModified);
        result = result * 31 + Objects.hashCode(checksum);
        result = result * 31 + Integer.hashCode(priority);
        result = result * 31 + Integer.hashCode(retryCount);
        result = result * 31 + Integer.hashCode(allowNetType);
        result = result * 31 + Integer.hashCode(notificationId);
        result = result * 31 + Objects.hashCode(requestId);
        result = result * 31 + Objects.hashCode(suffixType);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, which lets log lines be matched against stored
        // rows.
        return "DownloadRecord(downloadId=" + downloadId + ", downloadUrl=" + downloadUrl + ", appPkgName=" + appPkgName
                + ", appVersion=" + appVersion + ", appName=" + appName + ", appIcon=" + appIcon + ", destFilePath="
                + destFilePath + ", status=" + status + ", downloadedBytes=" + downloadedBytes + ", totalBytes="
                + totalBytes + ", createTime=" + createTime + ", lastModified=" + lastModified + ", checksum="
                + checksum + ", priority=" + priority + ", retryCount=" + retryCount + ", allowNetType="
                + allowNetType + ", notificationId=" + notificationId + ", requestId=" + requestId + ", suffixType="
                + suffixType + ")";
    }

    /**
     * Reads a record from whichever row the cursor is currently positioned on.
     */
    public static final class Creator {
        /**
         * Starts from the no-arg defaults and then overwrites every field from the row. As a
         * result, the constructor's priority 5 and fresh timestamps never survive into the
         * returned record.
         */
        public final DownloadRecord fromCursor(Cursor cursor) {
            DownloadRecord it = new DownloadRecord();
            it.downloadId = getNonNullString(cursor, cursor.getColumnIndex("downloadId"));
            it.downloadUrl = getNonNullString(cursor, cursor.getColumnIndex("downloadUrl"));
            it.appPkgName = getNonNullString(cursor, cursor.getColumnIndex("appPkgName"));
            it.appVersion = getNonNullString(cursor, cursor.getColumnIndex("appVersion"));
            it.appName = getNonNullString(cursor, cursor.getColumnIndex("appName"));
            it.appIcon = getNonNullString(cursor, cursor.getColumnIndex("appIcon"));
            it.destFilePath = getNonNullString(cursor, cursor.getColumnIndex("destFilePath"));
            // A NULL status reads as 1, matching the no-arg constructor.
            it.status = getNonNullInt(cursor, cursor.getColumnIndex("status"), 1);
            it.downloadedBytes = getNonNullLong(cursor, cursor.getColumnIndex("downloadedBytes"));
            it.totalBytes = getNonNullLong(cursor, cursor.getColumnIndex("totalBytes"));
            it.createTime = getNonNullLong(cursor, cursor.getColumnIndex("createTime"));
            it.lastModified = getNonNullLong(cursor, cursor.getColumnIndex("lastModified"));
            it.checksum = getNonNullString(cursor, cursor.getColumnIndex("checksum"));
            // A NULL priority reads as 0, not the constructor's 5. A record read from a row with
            // NULL priority therefore differs from a freshly built one.
            it.priority = getNonNullInt(cursor, cursor.getColumnIndex("priority"), 0);
            it.retryCount = getNonNullInt(cursor, cursor.getColumnIndex("retryCount"), 0);
            it.allowNetType = getNonNullInt(cursor, cursor.getColumnIndex("allowNetType"), 0);
            it.notificationId = getNonNullInt(cursor, cursor.getColumnIndex("notificationId"), 0);
            it.requestId = getNonNullString(cursor, cursor.getColumnIndex("requestId"));
            it.suffixType = getNonNullString(cursor, cursor.getColumnIndex("suffixType"));
            return it;
        }

        // A NULL column reads as an empty string
        private static String getNonNullString(Cursor cursor, int columnIndex) {
            // isNull is checked before getString, so a NULL column always ends up as an empty
            // string.
            String value = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
            return value != null ? value : "";
        }

        /**
         * Each column passes its own NULL fallback: status passes 1, and priority, retryCount,
         * allowNetType and notificationId pass 0.
         */
        private static int getNonNullInt(Cursor cursor, int columnIndex, int defaultValue) {
            return cursor.isNull(columnIndex) ? defaultValue : cursor.getInt(columnIndex);
        }

        /**
         * NULL longs become 0, so a NULL createTime reads back as the epoch rather than the
         * current time.
         */
        private static long getNonNullLong(Cursor cursor, int columnIndex) {
            return cursor.isNull(columnIndex) ? 0L : cursor.getLong(columnIndex);
        }
    }
}
