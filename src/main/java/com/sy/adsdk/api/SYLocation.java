/*
 * Mutable holder for one location fix: provider code, latitude, longitude and locationTime. The
 * PROVIDER_* constants are the codes the provider field takes. getSendProvider() maps the stored
 * provider to a second numbering, and unknown codes fall into its catch-all. Companion has no
 * members.
 */
package com.sy.adsdk.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** 设置地理位置信息 */
public final class SYLocation {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public double latitude;
    public long locationTime;
    public double longitude;
    public int provider;

    public static final int PROVIDER_BD = 2;
    public static final int PROVIDER_GD = 1;
    public static final int PROVIDER_SYSTEM = 4;
    public static final int PROVIDER_TX = 3;

    public SYLocation() {
        // The mask 15 is binary 1111, so all four defaults apply: provider 0, both coordinates 0.0
        // and locationTime 0. Provider 0 matches none of the PROVIDER_* constants.
        this(0, 0.0, 0.0, 0L, 15, (DefaultConstructorMarker) null);
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final long getLocationTime() {
        return this.locationTime;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final int getProvider() {
        return this.provider;
    }

    public final int getSendProvider() {
        // GD、TX : 0, BD : 2, 其他 : 1
        int sendProvider;
        int provider = this.provider;
        // Worked cases: PROVIDER_GD (1) and PROVIDER_TX (3) return 0, and PROVIDER_BD (2) returns
        // 2. PROVIDER_SYSTEM (4), the default 0 and any other value all reach the final branch and
        // return 1.
        if (provider == 1 || provider == 3) {
            return 0;
        }
        if (provider == 2) {
            sendProvider = 2;
        } else {
            sendProvider = 1;
        }
        return sendProvider;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setProvider(int provider) {
        this.provider = provider;
    }

    public SYLocation(int provider, double latitude, double longitude, long locationTime) {
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationTime = locationTime;
    }

    public SYLocation(int provider, double latitude, double longitude, long locationTime, int defaultMask, DefaultConstructorMarker marker) {
        // Each set bit of the mask replaces one argument with its default: bit 1 provider, bit 2
        // latitude, bit 4 longitude, bit 8 time. For example, mask 6 keeps provider and time but
        // zeroes both coordinates.
        this((defaultMask & 1) != 0 ? 0 : provider, (defaultMask & 2) != 0 ? 0.0d : latitude, (defaultMask & 4) != 0 ? 0.0d : longitude,
                (defaultMask & 8) != 0 ? 0 : locationTime);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
