/*
 * Accepts an int when PhoneType.fromNumber maps it to anything but 0; PhoneInfo lists the shared
 * INSTANCE in its layout array.
 */
package app.barcode.proto;

import app.proto.IntEnumVerifier;

public final class LevelChecker implements IntEnumVerifier {
    public static final IntEnumVerifier INSTANCE = new LevelChecker();

    public LevelChecker() {
    }

    @Override
    public final boolean isValid(int i) {
        return PhoneType.fromNumber(i) != 0;
    }
}
