package com.netease.lava.nertc.sdk;

/**
 * Stand-in for the RTC SDK's speech caption result: a plain holder.
 */
public class NERtcAsrCaptionResult {
    public String content;
}
