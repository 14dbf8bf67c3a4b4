/*
 * Message wrapping a single list field, values, with a default instance built at class load and
 * passed to o_2.z. Its layout array names BarcodeMeta.class. F returns a MatrixBuilder for the
 * builder code, and MatrixBuilder seeds itself with this class's default instance.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;
import proto.PluginHost;

public final class ContentSet extends o_2 implements MessageInterface {
    private static final ContentSet DEFAULT_INSTANCE;
    private PluginHost values;

    static {
        ContentSet contentSet = new ContentSet();
        DEFAULT_INSTANCE = contentSet;
        o_2.z(ContentSet.class, contentSet);
    }

    public ContentSet() {
        // Each instance gets its own o_2.t() value rather than sharing one with the default
        // instance.
        this.values = o_2.t();
    }

    public static ContentSet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Codes are 1-based. Trace: 1 returns 1, 3 the o_2.w result, 4 a new ContentSet, 5 a
        // MatrixBuilder, 6 DEFAULT_INSTANCE; any other value returns null.
        int index = method - 1;
        if (index == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (index == 2) {
            Object[] objects = {"", BarcodeMeta.class};
            return o_2.w(DEFAULT_INSTANCE, "", objects);
        }
        if (index != 3) {
            if (index == 4) {
                return new MatrixBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            return null;
        }
        return new ContentSet();
    }
}
