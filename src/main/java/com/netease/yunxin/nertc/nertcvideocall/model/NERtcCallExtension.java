/*
 * An open base class for call-extension hooks on RTC speech-caption events. The base methods only
 * write an info log line, and a subclass overrides them to act on the events.
 */
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.lava.nertc.sdk.NERtcAsrCaptionResult;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallLog;

/**
 * Call extension hooks for RTC events; the base handling logs them.
 */
public class NERtcCallExtension {

    private static final String TAG = "NERtcCallExtension";

    /**
     * Logs only the count, never the caption contents.
     */
    public void onAsrCaptionResult(NERtcAsrCaptionResult[] captions, int num) {
        CallLog.i(TAG, "onAsrCaptionResult num=" + num);
    }

    public void onAsrCaptionStateChanged(int state, int code, String message) {
        CallLog.i(TAG, "onAsrCaptionStateChanged state=" + state + ", code=" + code + ", message=" + message);
    }
}
