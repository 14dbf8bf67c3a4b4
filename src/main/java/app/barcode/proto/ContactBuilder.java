/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with ContactDetails' default
 * instance; the no-argument one passes null upward, then throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class ContactBuilder extends ExtendableMessage implements MessageInterface {
    public ContactBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public ContactBuilder(ValueMap values) {
        super(ContactDetails.getDefaultInstance());
    }
}
