package com.sy.adsdk.internal;

import java.util.List;

/** The creative links and bid markup of one ad (AdInfo2.bidInfo). */
public final class AdBidInfo {
    public String landingUrl;
    public String deepLinkUrl;
    public ExtraParams extraParams;
    /** The creative's delivery policy is 1: open the deep link first. */
    public boolean repeatClick;

    public static final class ExtraParams {
        public boolean multiEnable;
        public List<SubBidSpec> adSpecList;
        public List<RewardInfo> extraList;
        public int impCnt;
        public int clkCnt;
        public SubBidSpec subBidSpecPri;

        public static final class SubBidSpec {
            public int adMode;
            public String networkId;
            public String cKey;
        }

        public static final class RewardInfo {
            public String reward;
            public String extra;
        }
    }
}
