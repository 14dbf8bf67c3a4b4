/*
 * DetectorOptions holds detector settings, each with a fixed starting value, and keeps one shared
 * default instance. DetectorOptionsBuilder changes the settings and format fields through two
 * static setters, and each setter also raises a bit in bitField. F maps a numeric selector to a
 * fresh instance, a new builder, the shared default, or the result of o_2.w over a field table.
 */
package scanner;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.a0;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;

import app.proto.MessageInterface;

public final class DetectorOptions extends o_2 implements MessageInterface {
    /**
     * Created during class initialization before the static block runs, because static
     * initializers execute in source order, so the block never sees null.
     */
    private static final DetectorOptions DEFAULT_INSTANCE = new DetectorOptions();
    /**
     * Records which fields have been set: setFormat raises 2 and setSettings raises 32, so setting
     * both gives 34.
     */
    private int bitField;
    private a0 extras;
    private DetectorSettings settings;
    /**
     * From here down, fields start with fixed values such as maxResults 10 and threshold 0.5, and
     * every new instance, DEFAULT_INSTANCE included, carries them until they are overwritten.
     */
    private String modelName = "";
    private zzdf format = zzdf.zzb;
    private int maxResults = 10;
    private float threshold = 0.5f;
    private float minThreshold = 0.05f;
    private int mode = 1;
    private int width = 320;
    private int depth = 4;
    private int level = 2;

    /**
     * Casts whatever d() returns on the default instance, so a result of any other type throws
     * ClassCastException here.
     */
    public static DetectorOptionsBuilder newBuilder() {
        return (DetectorOptionsBuilder) DEFAULT_INSTANCE.d();
    }

    public static DetectorOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        o_2.z(DetectorOptions.class, DEFAULT_INSTANCE);
    }

    /**
     * Null settings throw NullPointerException from getClass() before the field or bitField
     * changes, so a failed call leaves the object untouched.
     */
    public static void setSettings(DetectorOptions detectorOptions, DetectorSettings detectorSettings) {
        detectorSettings.getClass();
        detectorOptions.settings = detectorSettings;
        detectorOptions.bitField |= 32;
    }

    /**
     * Uses the same null check as setSettings, but here the bit is raised before the field is
     * written; both writes happen only after the check passes.
     */
    public static void setFormat(DetectorOptions detectorOptions, zzdf zzdfVar) {
        zzdfVar.getClass();
        detectorOptions.bitField |= 2;
        detectorOptions.format = zzdfVar;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    public final Object F(int i, Object obj, Object obj2) {
        // The selector is shifted to zero-based cases: F(1, ...) yields byte 1, F(4, ...) a fresh
        // DetectorOptions, F(5, ...) a new builder and F(6, ...) the shared default, while 2 and
        // unknown selectors give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                // The twelve entries go to o_2.w together with DEFAULT_INSTANCE, and its result is
                // returned unchanged.
                Object[] objArr = {"", "", "", "", "", "", "", "", "", "", "", ""};
                return o_2.w(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DetectorOptions();
            case 4:
                return new DetectorOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
