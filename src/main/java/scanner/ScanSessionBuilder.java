/*
 * ScanSessionBuilder starts from the instance returned by ScanSession.getDefaultInstance() and
 * adds no setters.
 */
package scanner;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class ScanSessionBuilder extends ExtendableMessage implements MessageInterface {
    // Unused constructor; always fails.
    public ScanSessionBuilder() {
        super(null);
        throw null;
    }

    /**
     * OrdinalMap6 serves only as the parameter type here, and the argument is ignored.
     */
    public ScanSessionBuilder(OrdinalMap6 ordinalMap6) {
        super(ScanSession.getDefaultInstance());
    }
}
