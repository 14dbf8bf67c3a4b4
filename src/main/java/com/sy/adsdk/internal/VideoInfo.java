package com.sy.adsdk.internal;

/** The interaction part of a response (ResponseAds.interaction); BidDataMapper.mapVideoInfo reads it. */
public final class VideoInfo {
    public String landingSrc;
    public int reward;
    public long expiredTs;
    public String question;
    public String endCard;
    public String codeQues;
    public long videoWidth;
    public long videoDur;
    public long videoSize;
    public int clickAction;
    public long closeIconDelay;
}
