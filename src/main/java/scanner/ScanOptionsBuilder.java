/*
 * ScanOptionsBuilder fills in a ScanSettings that starts from its default instance. It takes
 * nested values as builders and builds each one when its setter is called.
 */
package scanner;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class ScanOptionsBuilder extends ExtendableMessage<ScanSettings, ScanOptionsBuilder> implements MessageInterface {
    // Unused constructor; always fails.
    public ScanOptionsBuilder() {
        super(null);
        throw null;
    }

    /**
     * Each setter calls copyOnWrite() before handing the built value to a ScanSettings static
     * setter, then returns this for chaining.
     */
    public final ScanOptionsBuilder setOptions(DetectorOptionsBuilder detectorOptionsBuilder) {
        copyOnWrite();
        ScanSettings.setOptions((ScanSettings) this.instance, (DetectorOptions) detectorOptionsBuilder.build());
        return this;
    }

    public final ScanOptionsBuilder setExtras(ScanSettingsHolder scanSettingsHolder) {
        copyOnWrite();
        // The holder's build result is cast to AdInfo2, so a result of any other type throws
        // ClassCastException before anything is written.
        ScanSettings.setExtras((ScanSettings) this.instance, (AdInfo2) scanSettingsHolder.build());
        return this;
    }

    public ScanOptionsBuilder(OrdinalMap2 ordinalMap2) {
        super(ScanSettings.getDefaultInstance());
    }
}
