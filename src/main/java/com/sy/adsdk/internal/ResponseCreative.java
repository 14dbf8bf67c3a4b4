/*
 * Holds one creative from a server response: its ID, markup, landing and deeplink URLs, and an
 * integer delivery policy. toString prints them under short labels for logging.
 */
package com.sy.adsdk.internal;

public final class ResponseCreative {
    /**
     * 创意 ID
     */
    public String creativeId;
    /**
     * 广告创意信息
     */
    public AdMarkup adMarkup;
    /**
     * 落地页链接
     */
    public String landingUrl;
    /**
     * deeplink跳转链接
     */
    public String deeplinkUrl;
    public int deliveryPolicy;

    @Override
    public String toString() {
        return "ResponseCreative{" +
                "cid=" + creativeId +
                ", adm=" + adMarkup +
                ", land=" + landingUrl +
                ", deeplink=" + deeplinkUrl +
                ", ddp=" + deliveryPolicy +
                '}';
    }
}
