/*
 * Message with five string fields and two optional Settings fields, backed by a default instance
 * built at class load and passed to o_2.z. The Settings getters fall back to
 * Settings.defaultInstance() when a field is unset, and the string getters return fields as
 * stored. F maps operation codes to a constant 1, the o_2.w layout, a new instance, a
 * ContactBuilder or the default instance. ContactBuilder seeds itself with this class's default
 * instance.
 */
package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;

import app.proto.MessageInterface;

public final class ContactDetails extends o_2 implements MessageInterface {
    private static final ContactDetails DEFAULT_INSTANCE;
    private int bitField0_;
    private String email;
    private String name;
    private String phone;
    private Settings primaryAddress;
    private Settings secondaryAddress;
    private String title;
    private String url;

    static {
        ContactDetails contactDetails = new ContactDetails();
        DEFAULT_INSTANCE = contactDetails;
        o_2.z(ContactDetails.class, contactDetails);
    }

    /**
     * All five strings start empty; primaryAddress and secondaryAddress stay null until set, which
     * their getters handle.
     */
    public ContactDetails() {
        this.name = "";
        this.title = "";
        this.url = "";
        this.email = "";
        this.phone = "";
    }

    public static ContactDetails getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ContactDetails defaultInstance() {
        // Returns the same object as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int method, Object arg0, Object arg1) {
        // Codes are 1-based. Trace: 1 returns 1, 3 the o_2.w result, 4 a new ContactDetails, 5 a
        // ContactBuilder, 6 DEFAULT_INSTANCE; 2 or anything else returns null.
        int index = method - 1;
        if (index == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (index == 2) {
            // Eight entries, all strings, with no class entries.
            Object[] objects = {"", "", "", "", "", "", "", ""};
            return o_2.w(DEFAULT_INSTANCE, "", objects);
        }
        if (index != 3) {
            if (index == 4) {
                return new ContactBuilder(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            return null;
        }
        return new ContactDetails();
    }

    public final Settings getPrimaryAddress() {
        Settings settings = this.primaryAddress;
        // When primaryAddress is null the getter returns Settings.defaultInstance() instead;
        // getSecondaryAddress below applies the same rule.
        return settings == null ? Settings.defaultInstance() : settings;
    }

    public final Settings getSecondaryAddress() {
        Settings settings = this.secondaryAddress;
        return settings == null ? Settings.defaultInstance() : settings;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getName() {
        return this.name;
    }
}
