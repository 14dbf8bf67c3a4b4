// Stand-in for the barcode library's shaded protobuf runtime: the builder of DetectorSettings.
package scanner;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class DetectorSettingsBuilder extends ExtendableMessage<DetectorSettings, DetectorSettingsBuilder> implements MessageInterface {
  public DetectorSettingsBuilder() {
    super(DetectorSettings.getDefaultInstance());
  }
}
