/*
 * Message holding two doubles, latitude and longitude, with a default instance built at class load
 * and passed to o_2.z. F answers operation codes with the memo byte, the o_2.w layout, a new
 * instance, a GeoBuilder or the default instance. On any other code it rewrites the memo byte.
 * GeoBuilder seeds itself with this class's default instance.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class GeoInfo extends o_2 implements MessageInterface {
    private static final GeoInfo DEFAULT_INSTANCE;
    private int bitField0_;
    private double latitude;
    private double longitude;
    private byte memoizedIsInitialized;

    static {
        GeoInfo geoInfo = new GeoInfo();
        DEFAULT_INSTANCE = geoInfo;
        o_2.z(GeoInfo.class, geoInfo);
    }

    public GeoInfo() {
        // The memo byte starts at 2 and keeps that value until an unhandled F code rewrites it to
        // 0 or 1.
        this.memoizedIsInitialized = 2;
    }

    public static GeoInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static GeoInfo defaultInstance() {
        // Returns the same object as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Codes are 1-based. Trace: 1 returns the memo byte, 3 the o_2.w result, 4 a new GeoInfo,
        // 5 a GeoBuilder, 6 DEFAULT_INSTANCE; 2 or any other value stores 0 for a null arg0,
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
                return new GeoBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return new GeoInfo();
    }

    /**
     * Both coordinates read 0.0 until set, since the constructor leaves them at their defaults.
     */
    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
