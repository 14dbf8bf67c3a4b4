/*
 * Message with three strings and an int subtype, backed by a default instance built at class load
 * and passed to o_2.z. The layout array carries LevelChecker.INSTANCE, which accepts a number only
 * when PhoneType.fromNumber gives a nonzero result. getTypeValue applies the same mapping and
 * reads a 0 result as 1. F returns a PhoneBuilder for the builder code.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class PhoneInfo extends o_2 implements MessageInterface {
    private static final PhoneInfo DEFAULT_INSTANCE;
    private int bitField0_;
    private String name;
    private String number;
    private String type;
    /**
     * Raw number that getTypeValue maps through PhoneType.fromNumber; starts at 0.
     */
    private int subtype;

    static {
        PhoneInfo phoneInfo = new PhoneInfo();
        DEFAULT_INSTANCE = phoneInfo;
        o_2.z(PhoneInfo.class, phoneInfo);
    }

    public PhoneInfo() {
        this.number = "";
        this.name = "";
        this.type = "";
    }

    public static PhoneInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PhoneInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Codes are 1-based. Trace: 1 returns 1, 3 the o_2.w result, 4 a new PhoneInfo, 5 a
        // PhoneBuilder, 6 DEFAULT_INSTANCE; any other value returns null.
        int index = method - 1;
        if (index == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (index == 2) {
            // The validator sits third among six entries; the rest are strings.
            Object[] objects = {"", "", LevelChecker.INSTANCE, "", "", ""};
            return o_2.w(DEFAULT_INSTANCE, "", objects);
        }
        if (index != 3) {
            if (index == 4) {
                return new PhoneBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            return null;
        }
        return new PhoneInfo();
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final int getTypeValue() {
        // When fromNumber returns 0, which is the same case LevelChecker rejects, the getter
        // reports 1. Any nonzero result passes through unchanged, so this method never returns 0.
        int value = PhoneType.fromNumber(this.subtype);
        return value == 0 ? 1 : value;
    }
}
