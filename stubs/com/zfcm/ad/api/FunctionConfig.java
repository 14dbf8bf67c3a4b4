package com.zfcm.ad.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the zfcm ad SDK's function config: the init result per platform comes from a map
 * that is set through setInitResult; a platform never set has not been initialised.
 */
public final class FunctionConfig {
    private static final FunctionConfig INSTANCE = new FunctionConfig();
    private final Map<String, Boolean> initResults = new HashMap<>();

    public static FunctionConfig instance() {
        return INSTANCE;
    }

    public boolean getInitResult(String platform) {
        return Boolean.TRUE.equals(initResults.get(platform));
    }

    public void setInitResult(String platform, boolean initialised) {
        initResults.put(platform, initialised);
    }
}
