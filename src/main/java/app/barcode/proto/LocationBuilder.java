/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with BarcodeContent's
 * default instance; the no-argument one passes null upward, then throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class LocationBuilder extends ExtendableMessage implements MessageInterface {
    public LocationBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public LocationBuilder(ValueMap values) {
        super(BarcodeContent.getDefaultInstance());
    }
}
