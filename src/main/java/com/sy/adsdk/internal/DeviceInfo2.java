/*
 * Holds device fields that other code fills in, and toString renders them as name=value pairs
 * inside Device{...}. Only m5rs is initialised; every other field stays null or 0 until it is
 * assigned.
 */
package com.sy.adsdk.internal;

import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo2 {

    public String ip;

    public String userAgent;

    public int os;

    public String osVersion;

    public int deviceType;

    public int screenWidth;

    public int screenHeight;

    public int dpi;

    public int ppi;

    public int connType;

    public int carrier;

    public String brand;

    public String model;

    public String m0r;

    public String m0e;

    public String m1r;

    public String m1e;

    public String m2r;

    public String m2e;

    public String m3r;

    public String m3e;

    public String m4r;

    public String m4e;

    public String m5r;

    public String m6r;

    public String bootMark;

    public String updateMark;

    public DeviceDetail detail;

    /**
     * Starting as an empty ArrayList, m5rs prints as [] rather than null when nothing has been
     * added.
     */
    public List<DeviceMark> m5rs = new ArrayList<>();

    public String fmark2me;

    public String fmark4me;

    @Override
    public String toString() {
        // Some keys are shorter than the field names: userAgent prints as ua, osVersion as osv,
        // screenWidth as sw and screenHeight as sh. detail and m5rs print through their own
        // toString.
        return "Device{" +
                "ip=" + ip +
                ", ua=" + userAgent +
                ", os=" + os +
                ", osv=" + osVersion +
                ", deviceType=" + deviceType +
                ", sw=" + screenWidth +
                ", sh=" + screenHeight +
                ", dpi=" + dpi +
                ", ppi=" + ppi +
                ", connType=" + connType +
                ", carrier=" + carrier +
                ", brand=" + brand +
                ", model=" + model +
                ", m0r=" + m0r +
                ", m0e=" + m0e +
                ", m1r=" + m1r +
                ", m1e=" + m1e +
                ", m2r=" + m2r +
                ", m2e=" + m2e +
                ", m3r=" + m3r +
                ", m3e=" + m3e +
                ", m4r=" + m4r +
                ", m4e=" + m4e +
                ", m5r=" + m5r +
                ", m6r=" + m6r +
                ", bootMark=" + bootMark +
                ", updateMark=" + updateMark +
                ", detail=" + detail +
                ", m5rs=" + m5rs +
                ", fmark2me=" + fmark2me +
                ", fmark4me=" + fmark4me +
                '}';
    }
}
