/*
 * Top-level message holding a list of items, a label, an int sizeCode and a zzdf rawBytes value. A
 * default instance is built at class load and passed to o_2.z. parseFrom turns a byte array into
 * an instance through o_2.p, seeded with that default instance. F supplies the memo byte, a layout
 * that names StringUtils and FormatChecker.INSTANCE, new instances, an AdConfigUpdater or the
 * default instance.
 */
package app.barcode.proto;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzer;

import java.util.List;

import proto.ExtensionLookup;
import app.proto.MessageInterface;
import proto.PluginHost;

public final class ScanResultList extends o_2<ScanResultList, AdConfigUpdater> implements MessageInterface {
    private static final ScanResultList DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * Starts at 2; F returns it for code 1 and rewrites it to 0 or 1 on any code it does not
     * otherwise handle.
     */
    private byte memoizedIsInitialized = 2;
    private PluginHost items;
    private String label;
    private int sizeCode;
    private zzdf rawBytes;

    static {
        ScanResultList scanResultList = new ScanResultList();
        DEFAULT_INSTANCE = scanResultList;
        o_2.z(ScanResultList.class, scanResultList);
    }

    /**
     * items gets its own o_2.t() value, label starts empty, rawBytes starts at zzdf.zzb and
     * sizeCode at 0.
     */
    public ScanResultList() {
        PluginHost pluginHost = o_2.t();
        this.items = pluginHost;
        this.label = "";
        this.rawBytes = zzdf.zzb;
    }

    public static ScanResultList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ScanResultList parseFrom(byte[] data, ExtensionLookup extensionRegistry) throws zzer {
        // The o_2.p result is cast to ScanResultList; failures surface as the declared zzer.
        return (ScanResultList) o_2.p(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @NonNull
    public final List getItemsList() {
        return this.items;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2
    @NonNull
    public final Object F(int method, @NonNull Object arg0, @NonNull Object arg1) {
        // Codes are 1-based. Trace: 1 returns the memo byte, 3 the o_2.w result, 4 a new
        // ScanResultList, 5 an AdConfigUpdater, 6 DEFAULT_INSTANCE; 2 or any other value stores 0
        // for a null arg0, otherwise 1, and returns null.
        int index = method - 1;
        if (index == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (index == 2) {
            // FormatChecker.INSTANCE accepts only 0, 1 or 2.
            Object[] objects = {"", "", StringUtils.class, "", FormatChecker.INSTANCE, "", ""};
            return o_2.w(DEFAULT_INSTANCE, "", objects);
        }
        if (index != 3) {
            if (index == 4) {
                return new AdConfigUpdater(null);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
            return null;
        }
        return new ScanResultList();
    }
}
