/*
 * Message with two int fields, width and height, and a bitField0_ that records which of them were
 * set. A default instance is built at class load and passed to o_2.z. SizeBuilder writes through
 * the static setters here. newBuilder casts DEFAULT_INSTANCE.d() to SizeBuilder. F handles the
 * memo byte, layout, new instances, SizeBuilder and the default instance.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class SizeInfo extends o_2 implements MessageInterface {
    private static final SizeInfo DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * Starts at 2; F returns it for code 1 and rewrites it to 0 or 1 on any code it does not
     * otherwise handle.
     */
    private byte memoizedIsInitialized = 2;
    private int width;
    private int height;

    static {
        SizeInfo sizeInfo = new SizeInfo();
        DEFAULT_INSTANCE = sizeInfo;
        o_2.z(SizeInfo.class, sizeInfo);
    }

    public SizeInfo() {
    }

    public static SizeBuilder newBuilder() {
        // The cast succeeds only if d() yields a SizeBuilder; anything else raises
        // ClassCastException.
        return (SizeBuilder) DEFAULT_INSTANCE.d();
    }

    public static SizeInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setWidth(SizeInfo sizeInfo, int value) {
        // Width sets bit 0x1 and height sets bit 0x2, so after both calls bitField0_ is 3. Setting
        // 0 still marks the bit, which separates an explicit 0 from an unset field.
        sizeInfo.bitField0_ |= 1;
        sizeInfo.width = value;
    }

    public static void setHeight(SizeInfo sizeInfo, int value) {
        sizeInfo.bitField0_ |= 2;
        sizeInfo.height = value;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Codes are 1-based. Trace: 1 returns the memo byte, 3 the o_2.w result, 4 a new SizeInfo,
        // 5 a SizeBuilder, 6 DEFAULT_INSTANCE; 2 or any other value stores 0 for a null arg0,
        // otherwise 1, and returns null.
        int index = method - 1;
        if (index == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (index == 2) {
            Object[] objects = {"", "", ""};
            return o_2.w(DEFAULT_INSTANCE, "", objects);
        }
        if (index != 3) {
            if (index == 4) {
                return new SizeBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return new SizeInfo();
    }

    /**
     * Returns the stored value whether or not its bit is set; an unset width or height reads as 0.
     */
    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
