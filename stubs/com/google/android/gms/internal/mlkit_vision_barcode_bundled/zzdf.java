// Stand-in for the barcode library's shaded protobuf runtime: an immutable byte string.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class zzdf {
  public static final zzdf zzb = new zzdf(new byte[0]);

  private final byte[] bytes;

  public zzdf(byte[] bytes) {
    this.bytes = bytes.clone();
  }
}
