// Stand-in for the barcode library's shaded protobuf runtime: the CalendarInfo message (its schema is not available, so it
// holds no fields).
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class CalendarInfo extends o_2 implements MessageInterface {
  private static final CalendarInfo DEFAULT_INSTANCE = new CalendarInfo();

  static {
    o_2.z(CalendarInfo.class, DEFAULT_INSTANCE);
  }

  public static CalendarInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object F(int method, Object arg0, Object arg1) {
    switch (method) {
      case 4:
        return new CalendarInfo();
      case 5:
        return new CalendarBuilder((ValueMap) null);
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
