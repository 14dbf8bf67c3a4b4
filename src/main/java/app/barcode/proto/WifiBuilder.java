/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with WifiInfo's default
 * instance; the no-argument one throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class WifiBuilder extends ExtendableMessage implements MessageInterface {
    public WifiBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public WifiBuilder(ValueMap values) {
        super(WifiInfo.getDefaultInstance());
    }
}
