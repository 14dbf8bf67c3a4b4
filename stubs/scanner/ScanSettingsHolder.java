// Stand-in for the barcode library's shaded protobuf runtime: the builder of AdInfo2.
package scanner;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class ScanSettingsHolder extends ExtendableMessage<AdInfo2, ScanSettingsHolder> implements MessageInterface {
  public ScanSettingsHolder() {
    super(AdInfo2.getDefaultInstance());
  }
}
