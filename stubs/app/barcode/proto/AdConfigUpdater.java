// Stand-in for the barcode library's shaded protobuf runtime: the builder of ScanResultList.
package app.barcode.proto;

import app.proto.ExtendableMessage;

public final class AdConfigUpdater extends ExtendableMessage<ScanResultList, AdConfigUpdater> {
  public AdConfigUpdater(ValueMap values) {
    super(ScanResultList.getDefaultInstance());
  }
}
