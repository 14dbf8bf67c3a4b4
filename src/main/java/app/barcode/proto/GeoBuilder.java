/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with GeoInfo's default
 * instance; the no-argument one throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class GeoBuilder extends ExtendableMessage implements MessageInterface {
    public GeoBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public GeoBuilder(ValueMap values) {
        super(GeoInfo.getDefaultInstance());
    }
}
