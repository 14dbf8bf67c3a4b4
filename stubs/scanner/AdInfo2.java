// Stand-in for the barcode library's shaded protobuf runtime: the AdInfo2 message (its schema is not available, so it holds no fields).
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class AdInfo2 extends o_2 implements MessageInterface {
  private static final AdInfo2 DEFAULT_INSTANCE = new AdInfo2();

  static {
    o_2.z(AdInfo2.class, DEFAULT_INSTANCE);
  }

  public static AdInfo2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new AdInfo2();
      case 5:
        return new ScanSettingsHolder();
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
