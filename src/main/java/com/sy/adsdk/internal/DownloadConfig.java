/*
 * Holds the downloader settings as a mutable value object that can travel in a Parcel. The
 * seven-argument constructor stores its arguments unchanged. The mask constructor swaps selected
 * arguments for defaults before delegating to it, and the no-argument constructor passes mask 127,
 * which sets all seven bits and so takes every default. equals and hashCode both cover all seven
 * fields, and writeToParcel and CREATOR must write and read them in the same order.
 */
package com.sy.adsdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 下载器配置，封装并发数、缓存目录、校验、最大缓存、重试次数与通知配置，支持 [Parcelable]。 */
public final class DownloadConfig implements Parcelable {

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so this
     * field's name cannot change.
     */
    public static final DownloadConfigCreator CREATOR = new DownloadConfigCreator();

    public int maxRunningTask;
    @Nullable
    public String cacheDir;
    public int maxValidity;
    public long maxCacheSize;
    public boolean enableValidation;
    public int retryCount;
    public boolean allowShowNotify;

    public DownloadConfig() {
        // Mask 127 is 0x7F. The result is maxRunningTask 3, cacheDir null, maxValidity 14,
        // maxCacheSize 1073741824, enableValidation true, retryCount 3 and allowShowNotify true.
        this(0, null, 0, 0L, false, 0, false, 127);
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // Field order here is the wire format. createFromParcel reads int, string, int, long,
        // byte, int, byte in the same sequence, so adding or reordering a field in one place but
        // not the other misreads every later value.
        parcel.writeInt(maxRunningTask);
        parcel.writeString(cacheDir);
        parcel.writeInt(maxValidity);
        parcel.writeLong(maxCacheSize);
        // Booleans are written as byte 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(enableValidation ? (byte) 1 : (byte) 0);
        parcel.writeInt(retryCount);
        parcel.writeByte(allowShowNotify ? (byte) 1 : (byte) 0);
    }

    public DownloadConfig(int maxRunningTask, @Nullable String cacheDir, int maxValidity, long maxCacheSize, boolean enableValidation, int retryCount, boolean allowShowNotify) {
        this.maxRunningTask = maxRunningTask;
        this.cacheDir = cacheDir;
        this.maxValidity = maxValidity;
        this.maxCacheSize = maxCacheSize;
        this.enableValidation = enableValidation;
        this.retryCount = retryCount;
        this.allowShowNotify = allowShowNotify;
    }

    /** 按位掩码选择默认值：置位的参数使用默认配置。 */
    public DownloadConfig(int maxRunningTask, String cacheDir, int maxValidity, long maxCacheSize, boolean enableValidation, int retryCount, boolean allowShowNotify, int defaultMask) {
        // Each set mask bit replaces that argument with its default. For example, mask 0x20 keeps
        // every argument except retryCount, which becomes 3. A set 0x2 bit gives a null
        // cacheDir.
        this((defaultMask & 1) != 0 ? 3 : maxRunningTask, (defaultMask & 2) != 0 ? null : cacheDir, (defaultMask & 4) != 0 ? 14 : maxValidity,
                (defaultMask & 8) != 0 ? 1073741824L : maxCacheSize, (defaultMask & 0x10) != 0 ? true : enableValidation,
                (defaultMask & 0x20) == 0 ? retryCount : 3, (defaultMask & 0x40) == 0 ? allowShowNotify : true);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DownloadConfig) {
                DownloadConfig config = (DownloadConfig) other;
                if (maxRunningTask == config.maxRunningTask && Intrinsics.areEqual(cacheDir, config.cacheDir)
                        && maxValidity == config.maxValidity && maxCacheSize == config.maxCacheSize
                        && enableValidation == config.enableValidation && retryCount == config.retryCount
                        && allowShowNotify == config.allowShowNotify) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the usual 31 multiplier, covering the same fields as
        // equals, so equal configs hash equal. A null cacheDir contributes 0.
        int result = Integer.hashCode(maxRunningTask) * 31;
        result = (((result + (cacheDir != null ? cacheDir.hashCode() : 0)) * 31 + Integer.hashCode(maxValidity)) * 31
                + Long.hashCode(maxCacheSize)) * 31;
        result = ((result + (enableValidation ? 1 : 0)) * 31 + Integer.hashCode(retryCount)) * 31;
        return result + (allowShowNotify ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "SYDownloadConfig(maxRunningTask=" + maxRunningTask + ", cacheDir=" + cacheDir + ", maxValidity=" + maxValidity
                + ", maxCacheSize=" + maxCacheSize + ", enableValidation=" + enableValidation + ", retryCount=" + retryCount
                + ", allowShowNotify=" + allowShowNotify + ")";
    }

    public static final class DownloadConfigCreator implements Parcelable.Creator {

        @Override
        @NotNull
        public DownloadConfig createFromParcel(@NotNull Parcel parcel) {
            int maxRunningTask = parcel.readInt();
            String cacheDir = parcel.readString();
            int maxValidity = parcel.readInt();
            long maxCacheSize = parcel.readLong();
            boolean enableValidation = parcel.readByte() != 0;
            int retryCount = parcel.readInt();
            boolean allowShowNotify = parcel.readByte() != 0;
            // Rebuilds through the plain constructor, so the values from the parcel are kept as
            // they are and no defaults are applied.
            return new DownloadConfig(maxRunningTask, cacheDir, maxValidity, maxCacheSize, enableValidation, retryCount, allowShowNotify);
        }

        @Override
        public Object[] newArray(int size) {
            return new DownloadConfig[size];
        }

        public DownloadConfigCreator() {
            super();
        }
    }
}
