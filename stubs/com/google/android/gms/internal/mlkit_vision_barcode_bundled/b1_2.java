// Stand-in for the barcode library's shaded protobuf runtime: the message that DefaultMessage builds.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import app.proto.DefaultMessage;
import app.proto.EnumOrdinalTable;

public final class b1_2 extends o_2 {
  private static final b1_2 DEFAULT_INSTANCE = new b1_2();

  static {
    o_2.z(b1_2.class, DEFAULT_INSTANCE);
  }

  public static b1_2 G() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new b1_2();
      case 5:
        return new DefaultMessage((EnumOrdinalTable) null);
      case 6:
        return DEFAULT_INSTANCE;
      // Other method numbers give null here, while a generated protobuf-lite message answers
      // message-info and parser requests.
      default:
        return null;
    }
  }
}
