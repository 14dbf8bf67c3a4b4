/*
 * Message with three text fields, four list fields and an optional location, backed by one default
 * instance built at class load and passed to o_2.z with its class. Getters read fields directly. F
 * is the single entry point keyed by an operation code. It can return the memo byte, the layout
 * built by o_2.w, a new BarcodeContent, a LocationBuilder or the default instance. For any other
 * code it rewrites the memo byte. LocationBuilder in turn seeds itself with this class's default
 * instance.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import java.util.List;

import app.proto.MessageInterface;
import proto.PluginHost;

public final class BarcodeContent extends o_2 implements MessageInterface {
    private static final BarcodeContent DEFAULT_INSTANCE;
    private int bitField0_;
    private f_2 location;
    /**
     * Starts at 2; F returns it for operation code 1 and overwrites it with 0 or 1 on any code it
     * does not otherwise handle.
     */
    private byte memoizedIsInitialized = 2;
    private String title;
    private String description;
    private PluginHost phones;
    private PluginHost urls;
    private PluginHost emails;
    private PluginHost phoneNumbers;
    private String organization;

    static {
        // The default instance must exist before o_2.z receives it and before either static
        // accessor can return it.
        BarcodeContent barcodeContent = new BarcodeContent();
        DEFAULT_INSTANCE = barcodeContent;
        o_2.z(BarcodeContent.class, barcodeContent);
    }

    /**
     * Strings start empty and each list field gets its own o_2.t() value; location stays null
     * until set, which getLocation covers.
     */
    public BarcodeContent() {
        this.title = "";
        this.description = "";
        this.phones = o_2.t();
        this.urls = o_2.t();
        this.emails = o_2.t();
        this.phoneNumbers = o_2.t();
        this.organization = "";
    }

    public static BarcodeContent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance.
     */
    public static BarcodeContent defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final f_2 getLocation() {
        f_2 f_2Var = this.location;
        // An unset (null) location is not handed out as is; f_2.H() is returned in its place.
        return f_2Var == null ? f_2.H() : f_2Var;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * Each list getter returns the stored field itself, not a copy.
     */
    public final List getPhonesList() {
        return this.phones;
    }

    public final List getUrlsList() {
        return this.urls;
    }

    public final List getEmailsList() {
        return this.emails;
    }

    public final List getPhoneNumbersList() {
        return this.phoneNumbers;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Codes are 1-based, so method 1 becomes index 0. Trace: 1 gives the memo byte, 3 the
        // o_2.w result, 4 a new BarcodeContent, 5 a LocationBuilder, 6 DEFAULT_INSTANCE, and 2 or
        // any other value falls through to the memo update.
        int index = method - 1;
        if (index == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (index == 2) {
            // Twelve entries, three of them classes (g_2, PhoneInfo, e), passed with
            // DEFAULT_INSTANCE to o_2.w.
            Object[] objects = {"", "", "", "", "", g_2.class, "", PhoneInfo.class, "", "", e.class, ""};
            return o_2.w(DEFAULT_INSTANCE, "", objects);
        }
        if (index != 3) {
            if (index == 4) {
                return new LocationBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            // A null arg0 stores 0 and anything else stores 1; the call itself returns null.
            this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return new BarcodeContent();
    }
}
