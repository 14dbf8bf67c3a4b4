/*
 * Tests the barcode message classes and the int verifiers used with them. Each verifier must
 * accept exactly 0 through its maximum. Default instances must be shared objects whose fields read
 * as empty. A builder obtained from a default must build a new object of that class and must leave
 * earlier results unchanged when written again. Getters must read the fields a decoder fills.
 * Parsing no bytes must give a fresh empty list.
 */
package app.barcode.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.barcode.misc.Options;
import app.proto.ExtendableMessage;
import app.proto.IntEnumVerifier;
import app.proto.IntRangeValidator;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzer;

import org.junit.Test;

import proto.ExtensionLookup;
import proto.PluginHost;

public class BarcodeMessagesTest {
    /**
     * Only the edges are probed: -1 and max + 1 must be refused, 0 and max accepted.
     */
    private static void assertRange(IntEnumVerifier verifier, int max) {
        assertFalse(verifier.isValid(-1));
        assertTrue(verifier.isValid(0));
        assertTrue(verifier.isValid(max));
        assertFalse(verifier.isValid(max + 1));
    }

    @Test
    public void verifiersAcceptTheirRangeOnly() {
        // So IntRangeValidator accepts the four values 0 to 3, and TypeChecker accepts the
        // thirteen values 0 to 12.
        assertRange(IntRangeValidator.INSTANCE, 3);
        assertRange(FormatChecker.INSTANCE, 2);
        assertRange(LevelChecker.INSTANCE, 4);
        assertRange(TypeChecker.INSTANCE, 12);
    }

    @Test
    public void defaultInstancesReadAsEmpty() {
        BarcodeContent content = BarcodeContent.getDefaultInstance();
        // Both accessors return the same single object.
        assertSame(content, BarcodeContent.defaultInstance());
        // Unset message fields read as shared default objects rather than null, and unset strings
        // and lists read as empty.
        assertSame(f_2.H(), content.getLocation());
        assertEquals("", content.getTitle());
        assertTrue(content.getPhonesList().isEmpty() && content.getEmailsList().isEmpty());
        assertSame(Settings.defaultInstance(), ContactDetails.getDefaultInstance().getPrimaryAddress());
        assertSame(Settings.defaultInstance(), ContactDetails.getDefaultInstance().getSecondaryAddress());
        assertEquals("", ContactDetails.getDefaultInstance().getName());
        // PhoneInfo's type number defaults to 1, not 0.
        assertEquals(1, PhoneInfo.getDefaultInstance().getTypeValue());
        assertEquals("", UrlInfo.getDefaultInstance().getUrl());
        assertEquals("", WifiInfo.getDefaultInstance().getSsid());
        assertEquals(0.0, GeoInfo.getDefaultInstance().getLatitude(), 0.0);
        assertTrue(ScanResultList.getDefaultInstance().getItemsList().isEmpty());
    }

    @Test
    public void eachBuilderBuildsItsOwnMessage() {
        o_2[] defaults = {BarcodeContent.getDefaultInstance(), BarcodeMeta.getDefaultInstance(),
                ContactDetails.getDefaultInstance(), ContentSet.getDefaultInstance(), GeoInfo.getDefaultInstance(),
                PhoneInfo.getDefaultInstance(), ScanResultList.getDefaultInstance(), SizeInfo.getDefaultInstance(),
                UrlInfo.getDefaultInstance(), WifiInfo.getDefaultInstance(), CalendarInfo.getDefaultInstance(),
                EmailInfo.getDefaultInstance(), EventReporter.getDefaultInstance(), Settings.getDefaultInstance(),
                Options.getDefaultInstance(), b1_2.G()};
        for (o_2 dflt : defaults) {
            // d() is cast to ExtendableMessage and built. The result must have the default's own
            // class but be a new object, so no builder hands back the shared default.
            Object built = ((ExtendableMessage) dflt.d()).build();
            assertSame(dflt.getClass(), built.getClass());
            assertNotSame(dflt, built);
        }
    }

    @Test
    public void sizeBuilderSetsAndCopiesOnWriteAfterBuild() {
        // The setters return the builder, so calls can be chained.
        SizeBuilder builder = SizeInfo.newBuilder().setWidth(3).setHeight(4);
        SizeInfo first = (SizeInfo) builder.build();
        assertEquals(3, first.getWidth());
        assertEquals(4, first.getHeight());

        // Setting width again after build leaves first at width 3, so a built message does not
        // share state the builder later writes. The default's width stays 0 as well.
        SizeInfo second = (SizeInfo) builder.setWidth(9).build();
        assertEquals(9, second.getWidth());
        assertEquals(4, second.getHeight());
        assertEquals(3, first.getWidth());
        assertEquals(0, SizeInfo.getDefaultInstance().getWidth());
    }

    /**
     * Writes a field by reflection, the way decoding fills a message. getDeclaredField sees only
     * fields declared on the message's own class, so a wrong name throws NoSuchFieldException.
     */
    private static void set(Object message, String field, Object value) throws Exception {
        java.lang.reflect.Field f = message.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(message, value);
    }

    /** The runtime fills the fields of a decoded message; each getter reads the field of its own name. */
    @Test
    public void gettersOfADecodedContactReadTheirOwnFields() throws Exception {
        BarcodeContent content = new BarcodeContent();
        // Each list field gets a one-item list holding its own name, so a getter that reads the
        // wrong field shows the wrong name.
        for (String list : new String[] {"phones", "emails", "phoneNumbers"}) {
            PluginHost<String> values = new PluginHost<>();
            values.add(list);
            set(content, list, values);
        }
        assertEquals(java.util.List.of("phones"), content.getPhonesList());
        assertEquals(java.util.List.of("emails"), content.getEmailsList());
        assertEquals(java.util.List.of("phoneNumbers"), content.getPhoneNumbersList());

        PhoneInfo phone = new PhoneInfo();
        set(phone, "name", "Home");
        set(phone, "type", "mobile");
        assertEquals("Home", phone.getName());
        assertEquals("mobile", phone.getType());

        ContactDetails contact = new ContactDetails();
        // Two distinct objects are used, so swapping the primary and secondary getters would fail
        // assertSame.
        Settings primary = new Settings(), secondary = new Settings();
        set(contact, "primaryAddress", primary);
        set(contact, "secondaryAddress", secondary);
        assertSame(primary, contact.getPrimaryAddress());
        assertSame(secondary, contact.getSecondaryAddress());
    }

    @Test
    public void parseFromGivesANewEmptyListOrRefusesBytes() throws zzer {
        // Zero bytes parse to a new message, not the shared default, and its item list is empty.
        ScanResultList parsed = ScanResultList.parseFrom(new byte[0], new ExtensionLookup());
        assertNotSame(ScanResultList.getDefaultInstance(), parsed);
        assertTrue(parsed.getItemsList().isEmpty());
        // The two-byte input is refused with zzer instead of being parsed.
        assertThrows(zzer.class, () -> ScanResultList.parseFrom(new byte[] {8, 1}, new ExtensionLookup()));
    }
}
