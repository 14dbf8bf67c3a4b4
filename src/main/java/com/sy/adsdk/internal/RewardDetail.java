package com.sy.adsdk.internal;

/** Reward and interaction settings of one ad (AdInfo2.rewardDetail). */
public final class RewardDetail {
    public String landingSrc;
    /** Reward time in seconds; -1 or 0 means none is set. */
    public int reward;
    public long expiredTs;
    public String question;
    public String endCard;
    public String codeQues;
    public int videoWidth;
    public int videoDur;
    public int videoSize;
    public int clickAction;
    /** How long the close button stays disabled, in ms; -1 or 0 means no delay. */
    public long closeIconDelay;
}
