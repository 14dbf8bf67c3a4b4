/*
 * Carries a small call control message (type, state, cid, a global extra string and the RTC
 * channel name) and converts it to and from JSON through GsonUtils. Senders start from instance(),
 * chain setters that each return this, then call toJson; receivers call fromJson and read the
 * getters. Int fields read 0 and strings null when they are never set or are absent from the JSON.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.yunxin.nertc.nertcvideocall.utils.GsonUtils;

public class P2PControlInfo {
    public final static int CATEGORY_NOTIFY_JOIN_ROOM = 1;

    public final static int CATEGORY_NOTIFY_TRANSFORM_CHANNEL = 2;

    public final static int CATEGORY_NOTIFY_TRANSFORM_CHANNEL_WITH_CONFIRM = 3;

    @SerializedName("type")
    private int type;
    // 状态
    @SerializedName("state")
    private int state;

    /**
     * Written under the cid key as a plain int, so a payload without cid reads back as 0 rather
     * than null.
     */
    @SerializedName("cid")
    private int cid;
    /**
     * Serialized under the global_extra key; it is written through globalExtra() and read through
     * getGlobalExtraCopy().
     */
    @SerializedName("global_extra")
    private String globalExtraCopy;

    /**
     * One field backs two setter names and two getter names: channelName() and rtcChannelName()
     * both write it, and getChannelName() and getRtcChannelName() both read it.
     */
    @SerializedName("rtcChannelName")
    private String rtcChannelName;

    public static P2PControlInfo instance() {
        return new P2PControlInfo();
    }

    public P2PControlInfo channelName(String channelName) {
        this.rtcChannelName = channelName;
        return this;
    }

    public P2PControlInfo cid(int cid) {
        this.cid = cid;
        return this;
    }

    public static P2PControlInfo fromJson(String json) {
        return GsonUtils.fromJson(json, P2PControlInfo.class);
    }

    public String getChannelName() {
        return rtcChannelName;
    }

    public int getCid() {
        return cid;
    }

    public String getGlobalExtraCopy() {
        return globalExtraCopy;
    }

    public String getRtcChannelName() {
        return rtcChannelName;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public P2PControlInfo globalExtra(String extra) {
        this.globalExtraCopy = extra;
        return this;
    }

    public P2PControlInfo rtcChannelName(String channelName) {
        this.rtcChannelName = channelName;
        return this;
    }

    public P2PControlInfo state(int state) {
        this.state = state;
        return this;
    }

    public String toJson() {
        return GsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return "P2PControlInfo{" + "cid=" + cid + ", type=" + type + ", state=" + state + ", globalExtraCopy='" + globalExtraCopy + '\'' + ", rtcChannelName='" + rtcChannelName + '\'' + '}';
    }

    public P2PControlInfo type(int type) {
        this.type = type;
        return this;
    }
}
