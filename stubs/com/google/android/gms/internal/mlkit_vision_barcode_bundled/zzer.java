// Stand-in for the barcode library's shaded protobuf runtime: the parse error.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.io.IOException;

public class zzer extends IOException {
  public zzer(String message) {
    super(message);
  }
}
