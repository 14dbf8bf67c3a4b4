/*
 * Rebuilds a zzax from a Parcel. Headers are read until the position from i0 is reached, and the
 * id from O(header) picks which of two strings or one int is filled.
 */
package app.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzax;

public final class PairParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.i0(parcel);
    // Absent fields leave the strings null and the int zero.
    int intValue = 0;
    String firstString = null;
    String secondString = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.X(parcel);
      int fieldId = SafeParcelReader.O(header);
      // Id 1 sets firstString, id 2 sets secondString, id 3 sets intValue via Z, and any other id
      // goes to h0.
      if (fieldId != 1) {
        if (fieldId != 2) {
          if (fieldId != 3) {
            SafeParcelReader.h0(parcel, header);
          } else {
            intValue = SafeParcelReader.Z(parcel, header);
          }
        } else {
          secondString = SafeParcelReader.G(parcel, header);
        }
      } else {
        firstString = SafeParcelReader.G(parcel, header);
      }
    }
    SafeParcelReader.N(parcel, end);
    return new zzax(firstString, secondString, intValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzax[size];
  }
}
