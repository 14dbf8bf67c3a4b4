// Stand-in for the barcode library's shaded protobuf runtime: the Settings message (its schema is not available, so it
// holds no fields).
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class Settings extends o_2 implements MessageInterface {
  private static final Settings DEFAULT_INSTANCE = new Settings();

  static {
    o_2.z(Settings.class, DEFAULT_INSTANCE);
  }

  public static Settings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Settings defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new Settings();
      case 5:
        return new SettingsBuilder((ValueMap) null);
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
