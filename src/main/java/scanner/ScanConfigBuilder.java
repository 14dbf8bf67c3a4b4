/*
 * ScanConfigBuilder starts from ScanConfig's shared default instance and adds no setters.
 */
package scanner;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class ScanConfigBuilder extends ExtendableMessage implements MessageInterface {
    // Unused constructor; always fails.
    public ScanConfigBuilder() {
        super(null);
        throw null;
    }

    /**
     * The OrdinalMap5 argument is ignored; ScanConfig.F passes null.
     */
    public ScanConfigBuilder(OrdinalMap5 ordinalMap5) {
        super(ScanConfig.getDefaultInstance());
    }
}
