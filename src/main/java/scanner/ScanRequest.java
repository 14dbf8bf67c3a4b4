/*
 * ScanRequest holds a payload field typed Object and a bitField that starts at 0, along with a
 * shared default instance. Its F table names ScanConfig, ScanPayload and ScanSession, and that
 * table goes to o_2.w.
 */
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class ScanRequest extends o_2 implements MessageInterface {
    private static final ScanRequest DEFAULT_INSTANCE = new ScanRequest();
    /**
     * The field is typed Object, so the compiler does not restrict it to any one of the classes
     * listed in F.
     */
    private Object payload;
    private int bitField = 0;

    public static ScanRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        o_2.z(ScanRequest.class, DEFAULT_INSTANCE);
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int i, Object obj, Object obj2) {
        // Selector 1 yields byte 1, 4 a new ScanRequest, 5 a ScanRequestBuilder built with null
        // and 6 the shared default; 3 gives the o_2.w result, and everything else gives null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", "", ScanConfig.class, ScanPayload.class, ScanSession.class};
                return o_2.w(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ScanRequest();
            case 4:
                return new ScanRequestBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
