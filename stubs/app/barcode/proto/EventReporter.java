// Stand-in for the barcode library's shaded protobuf runtime: the EventReporter message (its schema is not available, so it
// holds no fields).
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class EventReporter extends o_2 implements MessageInterface {
  private static final EventReporter DEFAULT_INSTANCE = new EventReporter();

  static {
    o_2.z(EventReporter.class, DEFAULT_INSTANCE);
  }

  public static EventReporter getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new EventReporter();
      case 5:
        return new SmsBuilder((ValueMap) null);
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
