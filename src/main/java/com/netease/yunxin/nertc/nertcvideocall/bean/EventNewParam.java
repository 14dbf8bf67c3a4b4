/*
 * Gathers identity fields: a fixed component name, version 4.8.2 and platform, plus the RTC and IM
 * versions queried from those SDKs at construction; the constructor leaves appKey null.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.nimlib.sdk.NIMClient;

public class EventNewParam {
    public String component;
    public String version;
    public String platform;
    public String rtcVersion;
    public String imVersion;
    public String appKey;

    public EventNewParam() {
        this.component = "CallKit";
        this.version = "4.8.2";
        this.platform = "android";
        this.rtcVersion = NERtc.version().versionName;
        this.imVersion = NIMClient.getSDKVersion();
    }
}
