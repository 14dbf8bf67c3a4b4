// Stand-in for the barcode library's shaded protobuf runtime: a SafeParcelable value of two strings and an int.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class zzax {
  public final String first;
  public final String second;
  public final int number;

  public zzax(String first, String second, int number) {
    this.first = first;
    this.second = second;
    this.number = number;
  }
}
