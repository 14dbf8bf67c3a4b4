/*
 * ExtendableMessage subclass seeded with SizeInfo's default instance. setWidth and setHeight each
 * call copyOnWrite, then write through SizeInfo's static setters and return this for chaining.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class SizeBuilder extends ExtendableMessage implements MessageInterface {
    public SizeBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public final SizeBuilder setWidth(int value) {
        // copyOnWrite runs before instance is cast and written; keep that order in any added
        // setter.
        copyOnWrite();
        SizeInfo.setWidth((SizeInfo) this.instance, value);
        return this;
    }

    public final SizeBuilder setHeight(int value) {
        copyOnWrite();
        SizeInfo.setHeight((SizeInfo) this.instance, value);
        return this;
    }

    public SizeBuilder(ValueMap values) {
        super(SizeInfo.getDefaultInstance());
    }
}
