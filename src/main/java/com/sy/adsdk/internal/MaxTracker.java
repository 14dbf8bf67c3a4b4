/*
 * Ranks values by magnitude and keeps the top three in descending order. When a new value beats a
 * slot, update shifts the slots down: a value above max moves max to second and second to third,
 * and the old third is dropped. Scalars and xyz vectors share one abstract type, so both rank by
 * the same magnitude and print through format.
 */
package com.sy.adsdk.internal;

import java.util.Locale;

/**
 * Keeps the three largest values it has been given (max, second, third), compared by magnitude.
 */
public final class MaxTracker {
   public MaxValue max;
   public MaxValue second;
   public MaxValue third;

   public final void update(MaxValue value) {
      // The comparison is strict: with max 3 and second empty, a new 3 fills second.
      if (max == null || value.magnitude() > max.magnitude()) {
         third = second;
         second = max;
         max = value;
      } else if (second == null || value.magnitude() > second.magnitude()) {
         third = second;
         second = value;
      } else if (third == null || value.magnitude() > third.magnitude()) {
         third = value;
      }
   }

   /**
    * Subclasses supply the number used for ranking and the text used for output.
    */
   public abstract static class MaxValue {
      public abstract double magnitude();

      public abstract String format();
   }

   public static final class ScalarValue extends MaxValue {
      public final float value;

      public ScalarValue(float value) {
         this.value = value;
      }

      @Override
      public double magnitude() {
         return value;
      }

      @Override
      public String format() {
         // Locale.US keeps a dot as the decimal separator, so 9.806 prints as 9.81.
         return String.format(Locale.US, "%.2f", value);
      }
   }

   /** An acceleration vector, ranked by its length and written as "x,y,z". */
   public static final class XyzValue extends MaxValue {
      public final float x;
      public final float y;
      public final float z;

      public XyzValue(float x, float y, float z) {
         this.x = x;
         this.y = y;
         this.z = z;
      }

      @Override
      public double magnitude() {
         // Euclidean length: (3,4,0) gives 5.
         return Math.sqrt(x * x + y * y + z * z);
      }

      @Override
      public String format() {
         return String.format(Locale.US, "%.2f,%.2f,%.2f", x, y, z);
      }
   }
}
