/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with EmailInfo's default
 * instance; the no-argument one passes null upward, then throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class EmailBuilder extends ExtendableMessage implements MessageInterface {
    public EmailBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public EmailBuilder(ValueMap values) {
        super(EmailInfo.getDefaultInstance());
    }
}
