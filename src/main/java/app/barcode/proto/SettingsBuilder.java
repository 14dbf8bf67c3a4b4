/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with Settings' default
 * instance; the no-argument one passes null upward, then throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class SettingsBuilder extends ExtendableMessage implements MessageInterface {
    public SettingsBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public SettingsBuilder(ValueMap values) {
        super(Settings.getDefaultInstance());
    }
}
