/*
 * A plain mutable record of one download, shared by reference between the caller,
 * SYDownloadProcessor's maps and its listeners, which read and change it in place. The processor's
 * save writes every field to the DownloadRecord row keyed by downloadId. String fields start empty
 * and the numbers at the defaults below, but the setters accept any value, null included.
 */
package com.sy.adsdk.core.download;

/**
 * One download: what to fetch, where it goes and how far it got. status: 1 not started, 2 downloading,
 * 3 paused, 4 completed, 5 failed. allowNetType: 0 Wi-Fi only, 1 cellular only, any other value any
 * validated network.
 */
public class SYDownloadTask {
    private String url = "";
    /**
     * This is the key of the processor's running map, its waiting check and its database row; two
     * tasks with one id count as one download.
     */
    private String downloadId = "";
    /**
     * SYDownloadManager listeners are chosen by this package name.
     */
    private String appPkgName = "";
    private String appName = "";
    private String appVersion = "";
    private String appIcon = "";
    private String requestId = "";
    /**
     * Starts at 1, not started; updateDownloadState overwrites it before each save.
     */
    private int status = 1;
    private String filePath = "";
    private String checksum = "";
    /**
     * The default of 2 falls in the any-validated-network case.
     */
    private int allowNetType = 2;
    /**
     * Stored as given; save stamps the update time itself, so this stays 0 unless the caller sets
     * it.
     */
    private long createTime = 0L;
    private int notificationId = 0;
    /**
     * Moved by updateDownloadProgress and by updateDownloadTaskContent, which sets it to the chunk
     * position plus the chunk length.
     */
    private long downloadedBytes = 0L;
    private long totalBytes = 0L;
    private String suffixType = "";
    private int priority = 5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getAllowNetType() {
        return allowNetType;
    }

    public void setAllowNetType(int allowNetType) {
        this.allowNetType = allowNetType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getSuffixType() {
        return suffixType;
    }

    public void setSuffixType(String suffixType) {
        this.suffixType = suffixType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * An exact, case-sensitive match: "apk" gives true, while "APK" or an empty suffix gives
     * false.
     */
    public boolean isDownloadApk() {
        return "apk".equals(suffixType);
    }
}
