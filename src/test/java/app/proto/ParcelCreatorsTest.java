/*
 * Robolectric tests of two parcel creators that read a hand-written parcel layout. An object
 * starts with a header whose low 16 bits are its id, then a size int. Each field has a header with
 * its id in the low 16 bits and either an inline size in the high 16 bits or, when those bits are
 * all set, a following size int. begin, end, writeInt and writeString write that layout into one
 * Parcel. The tests check field order, unknown and repeated fields, defaults for missing fields,
 * and refusal of a wrong object id, a wrong field size and a size that runs past the object.
 */
package app.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzax;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzcc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {
    private final Parcel parcel = Parcel.obtain();

    /** Writes a header with the size in the next int; returns where the content starts. */
    private int begin(int id) {
        // With the high 16 bits all set, the size is not inline but in the next int, written as 0
        // here and filled in by end.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Goes back to the size slot just before start, writes the number of bytes written since, and
     * returns to the end so writing can continue.
     */
    private void end(int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private void writeInt(int id, int value) {
        // Inline header: size 4 in the high 16 bits and the field id in the low 16.
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value);
    }

    private void writeString(int id, String value) {
        int start = begin(id);
        parcel.writeString(value);
        end(start);
    }

    @Test
    public void counterReadsFieldsInAnyOrderSkipsUnknownAndKeepsLastRepeat() {
        int object = begin(0x4F45);
        // Field 5 has an inline size of 8 and is read as a long.
        parcel.writeInt((8 << 16) | 5);
        parcel.writeLong(1L << 40);
        writeInt(3, 30);
        // The creator does not read field 9 and skips it by its size.
        writeString(9, "unknown");
        writeInt(1, 10);
        writeInt(2, 20);
        // Field 1 appears twice, and the later value 11 replaces the earlier 10.
        writeInt(1, 11);
        end(object);
        parcel.setDataPosition(0);

        zzcc value = (zzcc) new CounterParcelCreator().createFromParcel(parcel);

        assertEquals(11, value.first);
        assertEquals(20, value.second);
        assertEquals(30, value.third);
        // No field sets fourth, so it keeps its default of 0.
        assertEquals(0, value.fourth);
        assertEquals(1L << 40, value.value);
    }

    @Test
    public void pairReadsTwoStringsAndAnInt() {
        int object = begin(0x4F45);
        writeInt(3, 7);
        writeString(2, "second");
        writeString(1, "first");
        end(object);
        parcel.setDataPosition(0);

        zzax value = (zzax) new PairParcelCreator().createFromParcel(parcel);

        assertEquals("first", value.first);
        assertEquals("second", value.second);
        assertEquals(7, value.number);

        parcel.setDataPosition(0);
        // setDataSize(0) discards the first object, so the empty one is written from the start.
        parcel.setDataSize(0);
        end(begin(0x4F45));
        parcel.setDataPosition(0);
        zzax empty = (zzax) new PairParcelCreator().createFromParcel(parcel);
        // With no fields, strings stay null and ints stay 0.
        assertNull(empty.first);
        assertEquals(0, empty.number);
    }

    @Test
    public void badHeaderWrongFieldSizeAndOverreadAreRefused() {
        // An object id different from the one the other tests use is refused.
        end(begin(0x1234));
        parcel.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class, () -> new CounterParcelCreator().createFromParcel(parcel));

        parcel.setDataPosition(0);
        parcel.setDataSize(0);
        int object = begin(0x4F45);
        // Field 1 arrives with size 8 where the creator reads a 4-byte int, so it is refused.
        parcel.writeInt((8 << 16) | 1);
        parcel.writeLong(5);
        end(object);
        parcel.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class, () -> new CounterParcelCreator().createFromParcel(parcel));

        // The object claims 4 bytes, but its one field takes 8.
        parcel.setDataPosition(0);
        parcel.setDataSize(0);
        parcel.writeInt((4 << 16) | 0x4F45);
        writeInt(1, 1);
        parcel.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class, () -> new CounterParcelCreator().createFromParcel(parcel));
    }
}
