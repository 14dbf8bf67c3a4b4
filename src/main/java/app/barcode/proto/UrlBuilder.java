/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with UrlInfo's default
 * instance; the no-argument one throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class UrlBuilder extends ExtendableMessage implements MessageInterface {
    public UrlBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public UrlBuilder(ValueMap values) {
        super(UrlInfo.getDefaultInstance());
    }
}
