package app.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2;

import java.util.Objects;

public final class DefaultMessage extends ExtendableMessage implements MessageInterface {
  public DefaultMessage() {
    // Always fails with a NullPointerException before the superclass is set up.
    super(Objects.requireNonNull(null));
  }

  /**
   * The argument is ignored; the superclass always gets b1_2.G().
   */
  public DefaultMessage(EnumOrdinalTable unused) {
    super(b1_2.G());
  }
}
