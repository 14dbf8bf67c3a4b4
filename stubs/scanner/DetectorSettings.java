// Stand-in for the barcode library's shaded protobuf runtime: the DetectorSettings message (its schema is not available, so it holds no fields).
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class DetectorSettings extends o_2 implements MessageInterface {
  private static final DetectorSettings DEFAULT_INSTANCE = new DetectorSettings();

  static {
    o_2.z(DetectorSettings.class, DEFAULT_INSTANCE);
  }

  public static DetectorSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new DetectorSettings();
      case 5:
        return new DetectorSettingsBuilder();
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
