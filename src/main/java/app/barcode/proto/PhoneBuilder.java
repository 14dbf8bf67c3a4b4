/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with PhoneInfo's default
 * instance; the no-argument one passes null upward, then throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class PhoneBuilder extends ExtendableMessage implements MessageInterface {
    public PhoneBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public PhoneBuilder(ValueMap values) {
        super(PhoneInfo.getDefaultInstance());
    }
}
