// Stand-in for the barcode library's shaded protobuf runtime: the ScanSettings message: detector options and extras.
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class ScanSettings extends o_2 implements MessageInterface {
  private static final ScanSettings DEFAULT_INSTANCE = new ScanSettings();
  private int bitField0_;
  private DetectorOptions options;
  private AdInfo2 extras;

  public static void setOptions(ScanSettings settings, DetectorOptions options) {
    options.getClass();
    settings.options = options;
    settings.bitField0_ |= 1;
  }

  public static void setExtras(ScanSettings settings, AdInfo2 extras) {
    extras.getClass();
    settings.extras = extras;
    settings.bitField0_ |= 2;
  }

  public final DetectorOptions getOptions() {
    return options == null ? DetectorOptions.getDefaultInstance() : options;
  }

  public final AdInfo2 getExtras() {
    return extras == null ? AdInfo2.getDefaultInstance() : extras;
  }

  static {
    o_2.z(ScanSettings.class, DEFAULT_INSTANCE);
  }

  public static ScanSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new ScanSettings();
      case 5:
        return new ScanOptionsBuilder((OrdinalMap2) null);
      case 6:
        return DEFAULT_INSTANCE;
      // Other requests give null here, whereas a generated protobuf-lite message answers them,
      // such as with its field schema and parser.
      default:
        return null;
    }
  }
}
