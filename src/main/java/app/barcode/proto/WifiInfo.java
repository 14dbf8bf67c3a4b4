/*
 * Message with two strings, ssid and password, backed by a default instance built at class load
 * and passed to o_2.z. F answers operation codes with the memo byte, the o_2.w layout, a new
 * instance, a WifiBuilder or the default instance. On any other code it rewrites the memo byte.
 * WifiBuilder seeds itself with this class's default instance.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class WifiInfo extends o_2 implements MessageInterface {
    private static final WifiInfo DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * Starts at 2; becomes 0 or 1 only through F's fallback branch.
     */
    private byte memoizedIsInitialized = 2;
    private String ssid;
    private String password;

    static {
        WifiInfo wifiInfo = new WifiInfo();
        DEFAULT_INSTANCE = wifiInfo;
        o_2.z(WifiInfo.class, wifiInfo);
    }

    /**
     * Both strings start empty rather than null, so the getters return "" for an unset field.
     */
    public WifiInfo() {
        this.ssid = "";
        this.password = "";
    }

    public static WifiInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static WifiInfo defaultInstance() {
        // Returns the same object as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Codes are 1-based. Trace: 1 returns the memo byte, 3 the o_2.w result, 4 a new WifiInfo,
        // 5 a WifiBuilder, 6 DEFAULT_INSTANCE; 2 or any other value stores 0 for a null arg0,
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
                return new WifiBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return new WifiInfo();
    }

    public final String getSsid() {
        return this.ssid;
    }

    public final String getPassword() {
        return this.password;
    }
}
