/*
 * ScanResult carries two PluginHost fields, items and groups, along with a shared default
 * instance. Its F table names ScanRequest.class twice among its four entries and passes the table
 * to o_2.w.
 */
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;
import proto.PluginHost;

public final class ScanResult extends o_2 implements MessageInterface {
    private static final ScanResult DEFAULT_INSTANCE = new ScanResult();
    /**
     * o_2.t() is called separately for items and for groups on each construction, including the
     * one that creates DEFAULT_INSTANCE.
     */
    private PluginHost items = o_2.t();
    private PluginHost groups = o_2.t();

    public static ScanResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        o_2.z(ScanResult.class, DEFAULT_INSTANCE);
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int i, Object obj, Object obj2) {
        // Selector 5 returns a ScanResultBuilder created with a null OrdinalMap4, and obj and obj2
        // are ignored for every selector.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", ScanRequest.class, "", ScanRequest.class};
                return o_2.w(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ScanResult();
            case 4:
                return new ScanResultBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
