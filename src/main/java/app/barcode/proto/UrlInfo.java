/*
 * Message with two strings, url and title, backed by a default instance built at class load and
 * passed to o_2.z. F answers operation codes with the memo byte, the o_2.w layout, a new instance,
 * a UrlBuilder or the default instance. On any other code it rewrites the memo byte. UrlBuilder
 * seeds itself with this class's default instance.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class UrlInfo extends o_2 implements MessageInterface {
    private static final UrlInfo DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * Starts at 2; becomes 0 or 1 only through F's fallback branch.
     */
    private byte memoizedIsInitialized = 2;
    private String url;
    private String title;

    static {
        UrlInfo urlInfo = new UrlInfo();
        DEFAULT_INSTANCE = urlInfo;
        o_2.z(UrlInfo.class, urlInfo);
    }

    /**
     * Both strings start empty rather than null, so the getters return "" for an unset field.
     */
    public UrlInfo() {
        this.url = "";
        this.title = "";
    }

    public static UrlInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UrlInfo defaultInstance() {
        // Returns the same object as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Codes are 1-based. Trace: 1 returns the memo byte, 3 the o_2.w result, 4 a new UrlInfo,
        // 5 a UrlBuilder, 6 DEFAULT_INSTANCE; 2 or any other value stores 0 for a null arg0,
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
                return new UrlBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return new UrlInfo();
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getTitle() {
        return this.title;
    }
}
