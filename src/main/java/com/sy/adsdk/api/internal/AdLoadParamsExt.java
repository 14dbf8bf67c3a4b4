package com.sy.adsdk.api.internal;

import com.sy.adsdk.api.SYAdLoadParams;

/** The host's load params with the ad code config and the request id of one load. */
public class AdLoadParamsExt {
    private SYAdLoadParams params;
    private AdCodeConfig adConfig;
    private String requestId;

    public SYAdLoadParams getParams() {
        return params;
    }

    public void setParams(SYAdLoadParams params) {
        this.params = params;
    }

    public AdCodeConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdCodeConfig adConfig) {
        this.adConfig = adConfig;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
