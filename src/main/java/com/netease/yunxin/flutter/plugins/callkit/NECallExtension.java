/*
 * Extends the call SDK's extension so that ASR caption events also reach a plugin-side callback.
 * Each override first runs the base class handling, then passes the same arguments unchanged to
 * the callback given at construction. A null callback is allowed and only skips the forwarding.
 */
package com.netease.yunxin.flutter.plugins.callkit;

import com.netease.lava.nertc.sdk.NERtcAsrCaptionResult;
import com.netease.yunxin.nertc.nertcvideocall.model.NERtcCallExtension;

/**
 * call扩展实现
 */
public class NECallExtension extends NERtcCallExtension {

    private CallKitPlatformCallback callback;

    public NECallExtension(CallKitPlatformCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onAsrCaptionResult(NERtcAsrCaptionResult[] captions, int num) {
        super.onAsrCaptionResult(captions, num);
        if (callback != null) {
            callback.onAsrCaptionResult(captions, num);
        }
    }

    @Override
    public void onAsrCaptionStateChanged(int state, int code, String message) {
        super.onAsrCaptionStateChanged(state, code, message);
        if (callback != null) {
            callback.onAsrCaptionStateChanged(state, code, message);
        }
    }

    /**
     * Receiver implemented on the plugin side; its two methods take exactly the arguments of the
     * overridden caption hooks.
     */
    public interface CallKitPlatformCallback {

        void onAsrCaptionStateChanged(int state, int code, String message);

        void onAsrCaptionResult(NERtcAsrCaptionResult[] captions, int num);
    }

}
