// Stand-in for the barcode library's shaded protobuf runtime: the ScanSession message (its schema is not available, so it holds no fields).
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class ScanSession extends o_2 implements MessageInterface {
  private static final ScanSession DEFAULT_INSTANCE = new ScanSession();

  static {
    o_2.z(ScanSession.class, DEFAULT_INSTANCE);
  }

  public static ScanSession getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new ScanSession();
      case 5:
        return new ScanSessionBuilder((OrdinalMap6) null);
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
