package com.netease.share.media.utils;

/**
 * Subfolders of the media storage root; each path ends with "/".
 */
public enum MediaStorageType {
    TYPE_LOG("log/"),
    TYPE_AUDIO("audio/"),
    TYPE_TEMP("temp/");

    private final String storagePath;

    MediaStorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
