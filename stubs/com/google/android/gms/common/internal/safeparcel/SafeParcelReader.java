// Stand-in for the Play services SafeParcel reader, under the names the files use. Wire format: an object
// header (id 0x4F45) then fields; each field header holds the id in its low 16 bits and the size in its high
// 16 bits, or 0xFFFF there and the size in the next int.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class SafeParcelReader {
  private static final int OBJECT_HEADER = 0x4F45;

  public static class ParseException extends RuntimeException {
    public ParseException(String message, Parcel parcel) {
      super(message + " (position " + parcel.dataPosition() + ", size " + parcel.dataSize() + ")");
    }
  }

  private SafeParcelReader() {}

  /** Reads a field header. */
  public static int X(Parcel parcel) {
    return parcel.readInt();
  }

  /** The field id of a header. */
  public static int O(int header) {
    return header & 0xFFFF;
  }

  private static int size(Parcel parcel, int header) {
    return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
  }

  /** Checks the object header and returns the position where the object ends. */
  public static int i0(Parcel parcel) {
    int header = X(parcel);
    int size = size(parcel, header);
    int start = parcel.dataPosition();
    if (O(header) != OBJECT_HEADER) {
      throw new ParseException("not an object header: 0x" + Integer.toHexString(header), parcel);
    }
    int end = start + size;
    if (size < 0 || end > parcel.dataSize()) {
      throw new ParseException("object size out of range: " + size, parcel);
    }
    return end;
  }

  private static void checkSize(Parcel parcel, int header, int expected) {
    int size = size(parcel, header);
    if (size != expected) {
      throw new ParseException("field size " + size + ", expected " + expected, parcel);
    }
  }

  public static int Z(Parcel parcel, int header) {
    checkSize(parcel, header, 4);
    return parcel.readInt();
  }

  public static long c0(Parcel parcel, int header) {
    checkSize(parcel, header, 8);
    return parcel.readLong();
  }

  /** Reads a string field; a zero-size field is null. */
  public static String G(Parcel parcel, int header) {
    int size = size(parcel, header);
    int start = parcel.dataPosition();
    if (size == 0) {
      return null;
    }
    String value = parcel.readString();
    parcel.setDataPosition(start + size);
    return value;
  }

  /** Skips a field. */
  public static void h0(Parcel parcel, int header) {
    int size = size(parcel, header);
    parcel.setDataPosition(parcel.dataPosition() + size);
  }

  /** Throws unless the whole object was read. */
  public static void N(Parcel parcel, int end) {
    if (parcel.dataPosition() != end) {
      throw new ParseException("object not read to its end " + end, parcel);
    }
  }
}
