/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with EventReporter's default
 * instance; the no-argument one throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class SmsBuilder extends ExtendableMessage implements MessageInterface {
    public SmsBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public SmsBuilder(ValueMap values) {
        super(EventReporter.getDefaultInstance());
    }
}
