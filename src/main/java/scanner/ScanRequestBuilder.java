/*
 * ScanRequestBuilder wraps ScanRequest's shared default instance and defines no setters of its
 * own.
 */
package scanner;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class ScanRequestBuilder extends ExtendableMessage implements MessageInterface {
    // Unused constructor; always fails.
    public ScanRequestBuilder() {
        super(null);
        throw null;
    }

    /**
     * The OrdinalMap3 argument is never read.
     */
    public ScanRequestBuilder(OrdinalMap3 ordinalMap3) {
        super(ScanRequest.getDefaultInstance());
    }
}
