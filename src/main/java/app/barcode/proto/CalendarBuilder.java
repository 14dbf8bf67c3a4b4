/*
 * ExtendableMessage subclass: the ValueMap constructor seeds the base with CalendarInfo's default
 * instance; the no-argument one passes null upward, then throws NullPointerException.
 */
package app.barcode.proto;

import app.proto.ExtendableMessage;
import app.proto.MessageInterface;

public final class CalendarBuilder extends ExtendableMessage implements MessageInterface {
    public CalendarBuilder() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public CalendarBuilder(ValueMap values) {
        super(CalendarInfo.getDefaultInstance());
    }
}
