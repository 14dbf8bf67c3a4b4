package coroutines.support;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

import kotlin.PublishedApi;

/**
 * boxBoolean and boxByte autobox, which returns cached instances. The other methods allocate a new
 * object per call, so compare results with equals, never ==.
 */
public final class PrimitiveBoxingKt {
   /**
    * Boxes the given value.
    */
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Boolean boxBoolean(boolean value) {
      return value;
   }

   /**
    * Boxes the given value.
    */
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Byte boxByte(byte value) {
      return value;
   }

   /**
    * Boxes the given value into a new instance.
    */
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Character boxChar(char value) {
      return new Character(value);
   }

   /**
    * Boxes the given value into a new instance.
    */
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Short boxShort(short value) {
      return new Short(value);
   }

   /**
    * Boxes the given value into a new instance.
    */
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Integer boxInt(int value) {
      // A new Integer bypasses the small-value cache, so boxInt(5) == boxInt(5) is false.
      return new Integer(value);
   }

   /**
    * Boxes the given value into a new instance.
    */
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Long boxLong(long value) {
      return new Long(value);
   }

   /**
    * Boxes the given value into a new instance.
    */
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Float boxFloat(float value) {
      return new Float(value);
   }

   /**
    * Boxes the given value into a new instance.
    */
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Double boxDouble(double value) {
      return new Double(value);
   }
}
