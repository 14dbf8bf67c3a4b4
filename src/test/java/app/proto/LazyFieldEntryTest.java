/*
 * Tests LazyFieldEntry, a map entry whose value must be a LazyField. getLazyValue returns that
 * field. setValue stores a message into it and returns the message it replaced.
 */
package app.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.barcode.proto.SizeInfo;
import app.barcode.proto.UrlInfo;

import java.util.AbstractMap;

import org.junit.Test;

public class LazyFieldEntryTest {
    @Test
    public void setValueStoresMessagesAndRefusesAnythingElse() {
        LazyField field = new LazyField();
        LazyFieldEntry entry = new LazyFieldEntry(new AbstractMap.SimpleEntry<Object, Object>(7, field), null);

        assertEquals(7, entry.getKey());
        assertSame(field, entry.getLazyValue());
        // The field starts empty, so the first setValue returns null and the second returns the
        // SizeInfo it replaces.
        assertNull(entry.setValue(SizeInfo.getDefaultInstance()));
        assertSame(SizeInfo.getDefaultInstance(), entry.setValue(UrlInfo.getDefaultInstance()));
        assertSame(UrlInfo.getDefaultInstance(), entry.getValue());
        // A non-message value or null is refused with IllegalArgumentException. The stored UrlInfo
        // is kept, as the last setMessage call shows.
        assertThrows(IllegalArgumentException.class, () -> entry.setValue("text"));
        assertThrows(IllegalArgumentException.class, () -> entry.setValue(null));
        assertSame(UrlInfo.getDefaultInstance(), field.setMessage(null));
    }

    @Test
    public void aValueThatIsNoLazyFieldFailsTheCast() {
        LazyFieldEntry entry = new LazyFieldEntry(new AbstractMap.SimpleEntry<Object, Object>(1, "plain"), null);
        // setValue casts the entry's value to LazyField, so a plain String value fails at the
        // cast.
        assertThrows(ClassCastException.class, () -> entry.setValue(SizeInfo.getDefaultInstance()));
    }
}
