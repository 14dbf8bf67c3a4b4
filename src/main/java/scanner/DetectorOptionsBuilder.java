/*
 * DetectorOptionsBuilder edits a DetectorOptions that starts from the shared default instance, and
 * it forwards each value to that class's static setters.
 */
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class DetectorOptionsBuilder extends ExtendableMessage implements MessageInterface {
    // Unused constructor; always fails.
    public DetectorOptionsBuilder() {
        super(null);
        throw null;
    }

    /**
     * Calls copyOnWrite() before every write into this.instance and returns this so setters chain;
     * builder.build() is evaluated at the moment of the call.
     */
    public final DetectorOptionsBuilder setSettings(DetectorSettingsBuilder builder) {
        copyOnWrite();
        DetectorOptions.setSettings((DetectorOptions) this.instance, (DetectorSettings) builder.build());
        return this;
    }

    public final DetectorOptionsBuilder setFormat(zzdf zzdfVar) {
        copyOnWrite();
        DetectorOptions.setFormat((DetectorOptions) this.instance, zzdfVar);
        return this;
    }

    /**
     * The OrdinalMap1 argument is ignored; DetectorOptions.F passes null here.
     */
    public DetectorOptionsBuilder(OrdinalMap1 ordinalMap1) {
        super(DetectorOptions.getDefaultInstance());
    }
}
