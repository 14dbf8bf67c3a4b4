/*
 * ScanResultBuilder wraps ScanResult's shared default instance and adds no setters.
 */
package scanner;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class ScanResultBuilder extends ExtendableMessage implements MessageInterface {
    // Unused constructor; always fails.
    public ScanResultBuilder() {
        super(null);
        throw null;
    }

    /**
     * The OrdinalMap4 argument is ignored; ScanResult.F passes null.
     */
    public ScanResultBuilder(OrdinalMap4 ordinalMap4) {
        super(ScanResult.getDefaultInstance());
    }
}
