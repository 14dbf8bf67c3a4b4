/*
 * Message holding an int format and a zzdf rawBytes value, with a default instance built at class
 * load and passed to o_2.z. ContentSet names BarcodeMeta.class in its own layout array. F answers
 * operation codes with a constant 1, the o_2.w layout, a new instance, a PointBuilder or the
 * default instance.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;

import app.proto.MessageInterface;

public final class BarcodeMeta extends o_2 implements MessageInterface {
    private static final BarcodeMeta DEFAULT_INSTANCE;
    private int bitField0_;
    private int format;
    private zzdf rawBytes;

    static {
        BarcodeMeta barcodeMeta = new BarcodeMeta();
        DEFAULT_INSTANCE = barcodeMeta;
        o_2.z(BarcodeMeta.class, barcodeMeta);
    }

    public BarcodeMeta() {
        // format starts at 0 and rawBytes at zzdf.zzb.
        this.rawBytes = zzdf.zzb;
    }

    public static BarcodeMeta getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Method 1 always yields 1, since no memo byte is kept. Codes such as 2 or 7 fall to the
        // final branch and just return null.
        int index = method - 1;
        if (index == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (index == 2) {
            Object[] objects = {"", "", ""};
            return o_2.w(DEFAULT_INSTANCE, "", objects);
        }
        if (index != 3) {
            if (index == 4) {
                return new PointBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            return null;
        }
        return new BarcodeMeta();
    }
}
