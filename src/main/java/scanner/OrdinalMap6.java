/*
 * OrdinalMap6 fills a static seven-entry lookup table after calling ProtoInit.init(). It is the
 * constructor parameter type of ScanSessionBuilder.
 */
package scanner;

import app.proto.ProtoInit;

public final class OrdinalMap6 {
    public static final int[] ordinals;

    static {
        ProtoInit.init();
        // Each index gets a distinct value in 1 to 7, so reading index 1 gives 7 and reading index
        // 0 gives 6.
        ordinals = new int[7];
        try {
            ordinals[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[4] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ordinals[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            ordinals[5] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            ordinals[6] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            ordinals[0] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            ordinals[1] = 7;
        } catch (NoSuchFieldError unused7) {
        }
    }
}
