/*
 * Accepts an int when ValueType.fromNumber maps it to anything but 0, and rejects it when the
 * result is 0.
 */
package app.barcode.proto;

import app.proto.IntEnumVerifier;

public final class TypeChecker implements IntEnumVerifier {
    public static final IntEnumVerifier INSTANCE = new TypeChecker();

    public TypeChecker() {
    }

    @Override
    public final boolean isValid(int i) {
        return ValueType.fromNumber(i) != 0;
    }
}
