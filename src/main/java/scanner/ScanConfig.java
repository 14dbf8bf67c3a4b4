/*
 * ScanConfig declares no fields of its own and exposes one shared default instance.
 * ScanConfigBuilder wraps that instance, and ScanRequest lists the class in its table.
 */
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class ScanConfig extends o_2 implements MessageInterface {
    private static final ScanConfig DEFAULT_INSTANCE = new ScanConfig();

    public static ScanConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        o_2.z(ScanConfig.class, DEFAULT_INSTANCE);
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int i, Object obj, Object obj2) {
        // Selector 3 passes null rather than an object table to o_2.w, which matches the absence
        // of fields; selectors 4, 5 and 6 give a new ScanConfig, a new builder and the shared
        // default.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return o_2.w(DEFAULT_INSTANCE, "", null);
            case 3:
                return new ScanConfig();
            case 4:
                return new ScanConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
