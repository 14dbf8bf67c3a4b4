package com.netease.lava.nertc.sdk;

/**
 * Stand-in for the RTC SDK's NERtc: only version(), whose result declares versionName.
 */
public final class NERtc {

    private NERtc() {
    }

    public static NERtcVersion version() {
        return new NERtcVersion("1.0.0");
    }

    public static final class NERtcVersion {
        public final String versionName;

        NERtcVersion(String versionName) {
            this.versionName = versionName;
        }
    }
}
