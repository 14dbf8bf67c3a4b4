/*
 * Carries the peak x, y and z acceleration of a shake so it can be passed as a Parcelable.
 * writeToParcel writes the three floats in x, y, z order and the Parcel constructor reads them
 * back in that same order, so the two must change together. CREATOR is the static field that
 * Android's Parcelable mechanism looks up to rebuild instances.
 */
package com.sy.adsdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 摇一摇信息，记录摇一摇过程中设备加速度信息
 *
 */
public final class AdShakeInfo implements Parcelable {

    /**
     * 摇一摇时的，x 轴加速度最大值
     */
    public float maxAccX;

    /**
     * 摇一摇时的，y 轴加速度最大值
     */
    public float maxAccY;

    /**
     * 摇一摇时的，z 轴加速度最大值
     */
    public float maxAccZ;


    public AdShakeInfo() {
    }

    public AdShakeInfo(@org.jetbrains.annotations.NotNull Parcel parcel) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.maxAccX = parcel.readFloat();
        this.maxAccY = parcel.readFloat();
        this.maxAccZ = parcel.readFloat();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public String toString() {
        return "AdShakeInfo(maxAccX=" + this.maxAccX + ", maxAccY=" + this.maxAccY + ", maxAccZ=" + this.maxAccZ + ')';
    }

    @Override
    public void writeToParcel(@org.jetbrains.annotations.NotNull Parcel parcel, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeFloat(this.maxAccX);
        parcel.writeFloat(this.maxAccY);
        parcel.writeFloat(this.maxAccZ);
    }

    public static final class AdShakeInfoCreator implements Creator<AdShakeInfo> {

        @Override
        public AdShakeInfo createFromParcel(Parcel parcel) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AdShakeInfo(parcel);
        }

        @Override
        public AdShakeInfo[] newArray(int i) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new AdShakeInfo[i];
        }
    }

    public static final AdShakeInfoCreator CREATOR = new AdShakeInfoCreator();
    
}
