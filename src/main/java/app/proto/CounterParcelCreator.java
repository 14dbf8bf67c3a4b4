/*
 * Rebuilds a zzcc from a Parcel for the Parcelable.Creator contract. The position returned by i0
 * bounds a loop that reads one header per field, switches on O(header), and fills four ints and a
 * long before the constructor runs. newArray supplies typed zzcc arrays of the requested length.
 */
package app.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzcc;

public final class CounterParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.i0(parcel);
    // Any field id missing from the parcel leaves its value at zero.
    long longValue = 0;
    int firstInt = 0;
    int secondInt = 0;
    int thirdInt = 0;
    int fourthInt = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.X(parcel);
      switch (SafeParcelReader.O(header)) {
        case 1:
          firstInt = SafeParcelReader.Z(parcel, header);
          break;
        case 2:
          secondInt = SafeParcelReader.Z(parcel, header);
          break;
        case 3:
          thirdInt = SafeParcelReader.Z(parcel, header);
          break;
        case 4:
          fourthInt = SafeParcelReader.Z(parcel, header);
          break;
        case 5:
          longValue = SafeParcelReader.c0(parcel, header);
          break;
        default:
          // Field ids outside 1 to 5 are handed to h0 instead of being stored.
          SafeParcelReader.h0(parcel, header);
          break;
      }
    }
    SafeParcelReader.N(parcel, end);
    return new zzcc(firstInt, secondInt, thirdInt, fourthInt, longValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzcc[size];
  }
}
