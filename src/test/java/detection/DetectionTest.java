/*
 * Checks DetectionConfig's defaults, its Kotlin default-mask constructor and copy$default, plus
 * ThreatResult.toMap.
 */
package detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DetectionTest {
    private static final List<String> STORES = Arrays.asList("googlePlay", "amazonAppstore");

    @Test
    public void defaultsAndMaskPickTheDefaultsOnlyForSetBits() {
        DetectionConfig defaults = new DetectionConfig();
        assertEquals(STORES, defaults.getAllowedInstallers());
        assertEquals(30, defaults.getMonitoringIntervalSeconds());
        List<String> hashes = Arrays.asList("h");
        // Mask 0x3F sets bits 0 to 5, so all six leading arguments are replaced by defaults.
        assertEquals(defaults, new DetectionConfig("x", hashes, Arrays.asList("i"), true, true, 5, 0x3F, null));

        // 0x24 sets bits 2 and 5, so only the installer list and the interval default, to STORES
        // and 30.
        DetectionConfig masked = new DetectionConfig("pkg", hashes, Arrays.asList("i"), true, true, 5, 0x24, null);
        assertEquals(new DetectionConfig("pkg", hashes, STORES, true, true, 30), masked);
        // 0x3E copies bits 1 to 5 from masked and takes only the first argument, the package name.
        assertEquals(new DetectionConfig("other", hashes, STORES, true, true, 30),
                DetectionConfig.copy$default(masked, "other", null, null, false, false, 0, 0x3E, null));
    }

    @Test
    public void threatMapCarriesDetailsOnlyWhenPresent() {
        Map<String, String> details = Collections.singletonMap("path", "/system/xbin/su");
        Map<String, Object> map = new ThreatResult("root", "su found", "high", details).toMap();
        assertEquals("su found", map.get("description"));
        assertEquals(details, map.get("details"));
        // Mask 8 defaults the details argument, and toMap then omits the details key.
        Map<String, Object> bare = new ThreatResult("root", "su found", "high", details, 8, null).toMap();
        assertEquals(new HashSet<>(Arrays.asList("category", "description", "severity")), bare.keySet());
        assertFalse(bare.containsKey("details"));
    }
}
