// Stand-in for the barcode library's shaded protobuf runtime: a nested message, used only through its default instance.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class f_2 {
  private static final f_2 DEFAULT_INSTANCE = new f_2();

  public static f_2 H() {
    return DEFAULT_INSTANCE;
  }
}
