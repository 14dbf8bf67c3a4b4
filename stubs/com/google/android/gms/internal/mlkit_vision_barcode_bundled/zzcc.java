// Stand-in for the barcode library's shaded protobuf runtime: a SafeParcelable value of four ints and a long.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class zzcc {
  public final int first;
  public final int second;
  public final int third;
  public final int fourth;
  public final long value;

  public zzcc(int first, int second, int third, int fourth, long value) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.value = value;
  }
}
