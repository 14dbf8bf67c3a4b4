/*
 * ExtendableMessage subclass: the EmptyHolder constructor seeds the base with
 * Options.getDefaultInstance(), while the no-argument constructor passes null upward and then
 * throws NullPointerException.
 */
package app.barcode.misc;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class DefaultOptions extends ExtendableMessage implements MessageInterface {
    public DefaultOptions() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public DefaultOptions(EmptyHolder marker) {
        super(Options.getDefaultInstance());
    }
}
