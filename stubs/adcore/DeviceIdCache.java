package adcore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the zfcm ad core's adapter tables: per ad type, platform key to adapter class name.
 */
public final class DeviceIdCache {
    public static final Map<String, String> bannerAdapters = new HashMap<>();
    public static final Map<String, String> nativeAdapters = new HashMap<>();
    public static final Map<String, String> unifiedAdapters = new HashMap<>();
    public static final Map<String, String> interstitialAdapters = new HashMap<>();
    public static final Map<String, String> splashAdapters = new HashMap<>();
    public static final Map<String, String> rewardVideoAdapters = new HashMap<>();
}
