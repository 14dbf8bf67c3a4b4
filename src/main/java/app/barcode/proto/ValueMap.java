/*
 * Fills a seven-slot int table once at class load, after ProtoInit.init() has run. Each slot
 * receives a distinct value from 1 to 7. The builder-style classes in this package take a ValueMap
 * as their constructor parameter.
 */
package app.barcode.proto;

import app.proto.ProtoInit;

public final class ValueMap {
    public static final int[] LOOKUP;

    static {
        ProtoInit.init();
        // Slot index and stored value differ, for example LOOKUP[3] holds 1 and LOOKUP[0] holds 6.
        // Each write sits in its own try, so a NoSuchFieldError would skip only that slot and
        // leave it at 0.
        int[] iArr = new int[7];
        LOOKUP = iArr;
        try {
            iArr[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LOOKUP[4] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            LOOKUP[2] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            LOOKUP[5] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            LOOKUP[6] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            LOOKUP[0] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            LOOKUP[1] = 7;
        } catch (NoSuchFieldError e7) {
        }
    }
}
