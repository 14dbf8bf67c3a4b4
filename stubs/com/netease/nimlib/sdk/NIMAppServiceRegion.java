package com.netease.nimlib.sdk;

/**
 * Stand-in for the IM SDK's service region setting. DEFAULT names no server region.
 */
public enum NIMAppServiceRegion {
    DEFAULT(null),
    CN("CN"),
    SG("SG");

    private final String serverRegion;

    NIMAppServiceRegion(String serverRegion) {
        this.serverRegion = serverRegion;
    }

    public String toServerRegion() {
        return serverRegion;
    }
}
