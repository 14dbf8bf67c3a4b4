/*
 * Builds the scanner's message types through their builders and checks what each built message
 * holds, reading DetectorOptions' private fields by reflection.
 */
package scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.proto.ExtendableMessage;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;

import java.lang.reflect.Field;

import org.junit.Test;

public class ScannerMessagesTest {
    /** DetectorOptions has no getters, so its fields are read directly. */
    private static Object field(Object message, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the message's own class.
        Field field = message.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(message);
    }

    @Test
    public void detectorOptionsBuilderSetsSettingsAndFormat() throws Exception {
        DetectorSettingsBuilder settings = new DetectorSettingsBuilder();
        zzdf format = new zzdf(new byte[] {1, 2});
        DetectorOptions options = (DetectorOptions) DetectorOptions.newBuilder().setSettings(settings).setFormat(format).build();

        // setSettings takes a builder, and the options hold the very message that builder's
        // build() returns.
        assertSame(settings.build(), field(options, "settings"));
        assertSame(format, field(options, "format"));
        // After both setters the bit field is 34, from bits 32 and 2.
        assertEquals(32 | 2, field(options, "bitField"));
        // maxResults is 10 even though no setter touched it.
        assertEquals(10, field(options, "maxResults"));
        assertSame(zzdf.zzb, field(DetectorOptions.getDefaultInstance(), "format"));
        // setFormat rejects null with NullPointerException.
        assertThrows(NullPointerException.class, () -> DetectorOptions.newBuilder().setFormat(null));
    }

    @Test
    public void scanOptionsBuilderSetsOptionsAndExtrasAndKeepsBuiltMessages() {
        // The builder is taken from the default ScanSettings through d().
        ScanOptionsBuilder builder = (ScanOptionsBuilder) ScanSettings.getDefaultInstance().d();
        DetectorOptionsBuilder detector = DetectorOptions.newBuilder();
        ScanSettingsHolder extras = new ScanSettingsHolder();
        ScanSettings first = (ScanSettings) builder.setOptions(detector).setExtras(extras).build();

        assertSame(detector.build(), first.getOptions());
        assertSame(extras.build(), first.getExtras());
        assertSame(DetectorOptions.getDefaultInstance(), ScanSettings.getDefaultInstance().getOptions());

        // Reusing the builder with new options changes only the second message: the first keeps
        // its options, and both share the extras.
        ScanSettings second = (ScanSettings) builder.setOptions(DetectorOptions.newBuilder()).build();
        assertNotSame(first.getOptions(), second.getOptions());
        assertSame(detector.build(), first.getOptions());
        assertSame(first.getExtras(), second.getExtras());
    }

    @Test
    public void eachBuilderBuildsItsOwnMessage() {
        // One default instance of each message type; each d() result, cast to ExtendableMessage,
        // must build a new message of the same class.
        o_2[] defaults = {DetectorOptions.getDefaultInstance(), DetectorSettings.getDefaultInstance(),
                ScanConfig.getDefaultInstance(), ScanRequest.getDefaultInstance(), ScanResult.getDefaultInstance(),
                ScanSettings.getDefaultInstance(), ScanSession.getDefaultInstance(), AdInfo2.getDefaultInstance()};
        for (o_2 dflt : defaults) {
            Object built = ((ExtendableMessage) dflt.d()).build();
            assertSame(dflt.getClass(), built.getClass());
            assertNotSame(dflt, built);
        }
    }
}
