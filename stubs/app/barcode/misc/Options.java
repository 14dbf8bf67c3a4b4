// Stand-in for the barcode library's shaded protobuf runtime: the Options message (its schema is not available, so it
// holds no fields).
package app.barcode.misc;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class Options extends o_2 implements MessageInterface {
  private static final Options DEFAULT_INSTANCE = new Options();

  static {
    o_2.z(Options.class, DEFAULT_INSTANCE);
  }

  public static Options getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new Options();
      case 5:
        return new DefaultOptions((EmptyHolder) null);
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
