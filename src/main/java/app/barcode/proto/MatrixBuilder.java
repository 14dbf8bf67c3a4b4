/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with ContentSet's default
 * instance; the no-argument one passes null upward, then throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class MatrixBuilder extends ExtendableMessage implements MessageInterface {
    public MatrixBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public MatrixBuilder(ValueMap values) {
        super(ContentSet.getDefaultInstance());
    }
}
