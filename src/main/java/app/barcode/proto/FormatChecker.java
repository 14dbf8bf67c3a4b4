/*
 * Accepts an int only when it equals 0, 1 or 2, so -1 and 3 fail; ScanResultList places the shared
 * INSTANCE in its layout array.
 */
package app.barcode.proto;

import app.proto.IntEnumVerifier;

public final class FormatChecker implements IntEnumVerifier {
    public static final IntEnumVerifier INSTANCE = new FormatChecker();

    public FormatChecker() {
    }

    @Override
    public final boolean isValid(int number) {
        return number == 0 || number == 1 || number == 2;
    }
}
