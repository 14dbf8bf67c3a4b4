package com.zfcm.ad.api.bean;

/** Stand-in for the zfcm ad SDK's position info: the platform that serves a position. */
public class PosInfoBean {
    private final String posPlatform;

    public PosInfoBean(String posPlatform) {
        this.posPlatform = posPlatform;
    }

    public String getPosPlatform() {
        return posPlatform;
    }
}
