/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with BarcodeMeta's default
 * instance; the no-argument one passes null upward, then throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class PointBuilder extends ExtendableMessage implements MessageInterface {
    public PointBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public PointBuilder(ValueMap values) {
        super(BarcodeMeta.getDefaultInstance());
    }
}
