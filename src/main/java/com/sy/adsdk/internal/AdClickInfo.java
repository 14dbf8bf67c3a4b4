/*
 * Holds one ad touch (the down and up points in pixels), the ad's size, optional shake data and
 * the click time, and turns them into report values. resolveUpX and resolveUpY pick an up
 * coordinate, using the down coordinate when up is zero, or a random point within randomRange of
 * the nearest edge when up lies outside the ad; they return -999 if anything throws. shakeValues
 * turns the shake peaks into hundredths, or "-999". Only the coordinates and size go into a
 * Parcel, so a parcelled copy has null shakeInfo and zero clickTime, while equals and hashCode
 * still compare both.
 */
package com.sy.adsdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.Triple;
import kotlin.random.Random;

public final class AdClickInfo implements Parcelable {
   public float downX;
   public float downY;
   public float upX;
   public float upY;
   public int adWidth;
   public int adHeight;
   @org.jetbrains.annotations.Nullable
   public AdShakeInfo shakeInfo;
   public long clickTime;
   /**
    * Set to 20 by the constructor, so nextInt(randomRange) yields 0 to 19 and a substituted
    * coordinate lands at most 19 px in from an edge.
    */
   public final int randomRange;
   public static final AdClickInfo.AdClickInfoCreator CREATOR = new AdClickInfo.AdClickInfoCreator();

   /**
    * Clears the touch points and time but keeps adWidth, adHeight and shakeInfo, so the same
    * object can record the next touch on the same ad.
    */
   public final void reset() {
      this.downX = 0.0F;
      this.downY = 0.0F;
      this.upX = 0.0F;
      this.upY = 0.0F;
      this.clickTime = 0L;
   }

   // Falls back to the down position or a random in-bounds value when the up position is missing or out of bounds.
   public final int resolveUpX(boolean dp) {
      try {
         float upX = this.upX;
         // This branch is tested before any bounds check, so a zero upX with a nonzero downX
         // copies downX even when downX lies outside the ad.
         if (upX == 0.0F && this.downX != 0.0F) {
            upX = Math.abs(this.downX);
         } else if (this.adWidth <= 0) {
            upX = Math.abs(upX);
         } else if (upX < (float)0) {
            // Example: upX -5 with adWidth 300 becomes a value from 0 to 19.
            upX = (float)(0 + Random.Default.nextInt(this.randomRange));
         } else if (upX > (float)this.adWidth) {
            // Example: upX 350 with adWidth 300 becomes 300 minus 0..19, that is 281 to 300.
            upX = (float)this.adWidth - (float)Random.Default.nextInt(this.randomRange);
         }

         // With dp the pixel value goes through DensityUtils.pxToDp before the int cast truncates
         // it; -999 on failure is the same sentinel that shakeValues uses.
         return dp ? (int)DensityUtils.INSTANCE.pxToDp(Math.abs(upX)) : (int)Math.abs(upX);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
         return -999;
      }
   }

   /**
    * Mirrors resolveUpX on the vertical axis, using downY and adHeight in place of downX and
    * adWidth.
    */
   public final int resolveUpY(boolean dp) {
      try {
         float upY = this.upY;
         if (upY == 0.0F && this.downY != 0.0F) {
            upY = Math.abs(this.downY);
         } else if (this.adHeight <= 0) {
            upY = Math.abs(upY);
         } else if (upY < (float)0) {
            upY = (float)(0 + Random.Default.nextInt(this.randomRange));
         } else if (upY > (float)this.adHeight) {
            upY = (float)this.adHeight - (float)Random.Default.nextInt(this.randomRange);
         }

         return dp ? (int)DensityUtils.INSTANCE.pxToDp(Math.abs(upY)) : (int)Math.abs(upY);
      } catch (Throwable e) {
         Logger.INSTANCE.logException(e);
         return -999;
      }
   }

   @org.jetbrains.annotations.NotNull
   public final Triple<String, String, String> shakeValues() {
      AdShakeInfo shake = this.shakeInfo;
      if (shake != null) {
         float maxAccX = shake.maxAccX;
         // All three peaks must be nonzero; a single zero axis gives "-999" for every component.
         if (maxAccX != 0.0F && shake.maxAccY != 0.0F && shake.maxAccZ != 0.0F) {
            float scale = 100;
            // Example: maxAccX 1.234 times 100 is 123.4, which the int cast truncates to "123".
            String x = String.valueOf((int)(maxAccX * scale));
            String y = String.valueOf((int)(shake.maxAccY * scale));
            String z = String.valueOf((int)(shake.maxAccZ * scale));
            return new Triple<>(x, y, z);
         }
      }

      return new Triple<>("-999", "-999", "-999");
   }

   @Override
   public void writeToParcel(@org.jetbrains.annotations.NotNull Parcel parcel, int flags) {
      parcel.writeFloat(this.downX);
      parcel.writeFloat(this.downY);
      parcel.writeFloat(this.upX);
      parcel.writeFloat(this.upY);
      parcel.writeInt(this.adWidth);
      parcel.writeInt(this.adHeight);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
      if (this != o) {
         if (o instanceof AdClickInfo) {
            AdClickInfo other = (AdClickInfo) o;
            // shakeInfo and clickTime take part here, so a Parcel round trip of an object with
            // either one set does not equal the original.
            if (Float.compare(this.downX, other.downX) == 0 && Float.compare(this.downY, other.downY) == 0
                    && Float.compare(this.upX, other.upX) == 0 && Float.compare(this.upY, other.upY) == 0
                    && this.adWidth == other.adWidth && this.adHeight == other.adHeight
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.shakeInfo, other.shakeInfo) && this.clickTime == other.clickTime) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      int result = (((((Float.hashCode(this.downX) * 31 + Float.hashCode(this.downY)) * 31 + Float.hashCode(this.upX)) * 31
              + Float.hashCode(this.upY)) * 31 + Integer.hashCode(this.adWidth)) * 31 + Integer.hashCode(this.adHeight)) * 31;
      AdShakeInfo shake = this.shakeInfo;
      return (result + (shake != null ? shake.hashCode() : 0)) * 31 + Long.hashCode(this.clickTime);
   }

   @Override
   @org.jetbrains.annotations.NotNull
   public String toString() {
      return "AdClickInfo(downX=" + this.downX + ", downY=" + this.downY + ", upX=" + this.upX + ", upY=" + this.upY
              + ", adWidth=" + this.adWidth + ", adHeight=" + this.adHeight + ", shakeInfo=" + this.shakeInfo
              + ", clickTime=" + this.clickTime + ")";
   }

   public AdClickInfo(float downX, float downY, float upX, float upY, int adWidth, int adHeight, @org.jetbrains.annotations.Nullable AdShakeInfo shakeInfo, long clickTime) {
      this.downX = downX;
      this.downY = downY;
      this.upX = upX;
      this.upY = upY;
      this.adWidth = adWidth;
      this.adHeight = adHeight;
      this.shakeInfo = shakeInfo;
      this.clickTime = clickTime;
      // randomRange is fixed at 20 for every instance, whatever arguments are passed.
      this.randomRange = 20;
   }

   // Each set bit of mask replaces the matching argument with its default; shakeInfo is always null here.
   public AdClickInfo(float downX, float downY, float upX, float upY, int adWidth, int adHeight, AdShakeInfo shakeInfo, long clickTime, int mask) {
      // Bit map: 1 downX, 2 downY, 4 upX, 8 upY, 0x10 adWidth, 0x20 adHeight, 0x80 clickTime; no
      // bit is tested for shakeInfo.
      this((mask & 1) != 0 ? 0.0F : downX, (mask & 2) != 0 ? 0.0F : downY, (mask & 4) != 0 ? 0.0F : upX, (mask & 8) == 0 ? upY : 0.0F,
              (mask & 0x10) != 0 ? 0 : adWidth, (mask & 0x20) == 0 ? adHeight : 0, null, (mask & 0x80) != 0 ? 0L : clickTime);
   }

   public AdClickInfo() {
      // Mask 255 sets every tested bit, so every field starts at zero or null whatever the
      // arguments say.
      this(0.0F, 0.0F, 0.0F, 0.0F, 0, 0, null, 0L, 255);
   }

   public static final class AdClickInfoCreator implements Parcelable.Creator {
      @Override
      @org.jetbrains.annotations.NotNull
      public AdClickInfo createFromParcel(@org.jetbrains.annotations.NotNull Parcel parcel) {
         // Starts from the all-zero object, so shakeInfo stays null and clickTime stays 0, then
         // reads the six fields in writeToParcel's order.
         AdClickInfo result = new AdClickInfo();
         result.downX = parcel.readFloat();
         result.downY = parcel.readFloat();
         result.upX = parcel.readFloat();
         result.upY = parcel.readFloat();
         result.adWidth = parcel.readInt();
         result.adHeight = parcel.readInt();
         return result;
      }

      @Override
      @org.jetbrains.annotations.NotNull
      public AdClickInfo[] newArray(int size) {
         return new AdClickInfo[size];
      }
   }
}
