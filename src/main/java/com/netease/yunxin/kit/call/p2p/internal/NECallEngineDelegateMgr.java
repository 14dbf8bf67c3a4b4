/*
 * Fans engine events out to registered listeners. The class is itself an NECallEngineDelegate and
 * also a NERtcProxyMgr of such delegates, so the engine can call it as if it were one delegate.
 * Each event method first writes an info log of its name and arguments built with ParameterMap. It
 * then hands iterateCallback a lambda that repeats the same call with the arguments unchanged.
 * Because logging comes first, the event is already logged even if forwarding to a delegate
 * throws.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallInviteStateInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallMemberChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallModeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallTypeChangeInfo;
import com.netease.yunxin.kit.call.p2p.model.NEInviteInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcProxyMgr;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallLog;

import java.util.List;

public final class NECallEngineDelegateMgr extends NERtcProxyMgr<NECallEngineDelegate>
        implements NECallEngineDelegate {

    private static final String TAG = "NECallEngineDelegateMgr";

    /**
     * Passes this instance to the base class through initInnerCallback as soon as it is built,
     * before any event method can run on it.
     */
    public NECallEngineDelegateMgr() {
        initInnerCallback(this);
    }

    @Override
    public void onAudioMuted(String userId, boolean muted) {
        // The log key is isMuted rather than the parameter name, so log searches must use that
        // key.
        CallLog.i(
                TAG,
                new ParameterMap("onAudioMuted")
                        .append("userId", userId)
                        .append("isMuted", muted)
                        .toValue());
        // The lambda captures userId and muted as they arrived, so every delegate receives the
        // same values.
        iterateCallback(delegate -> delegate.onAudioMuted(userId, muted));
    }

    @Override
    public void onCallConnected(NECallInfo info) {
        CallLog.i(TAG, new ParameterMap("onCallConnected").append("info", info).toValue());
        iterateCallback(delegate -> delegate.onCallConnected(info));
    }

    @Override
    public void onCallEnd(NECallEndInfo info) {
        CallLog.i(TAG, new ParameterMap("onCallEnd").append("info", info).toValue());
        iterateCallback(delegate -> delegate.onCallEnd(info));
    }

    @Override
    public void onCallInviteStateChanged(List<NECallInviteStateInfo> infos) {
        // The list is logged and forwarded as one object, and the same list reference goes to each
        // delegate the lambda is applied to.
        CallLog.i(TAG, new ParameterMap("onCallInviteStateChanged").append("infos", infos).toValue());
        iterateCallback(delegate -> delegate.onCallInviteStateChanged(infos));
    }

    @Override
    public void onCallMembersChanged(NECallMemberChangeInfo memberChangeInfo) {
        CallLog.i(
                TAG,
                new ParameterMap("onCallMembersChanged")
                        .append("info", memberChangeInfo)
                        .toValue());
        // Only the single change-info object is logged and forwarded; nothing here inspects or
        // splits its contents.
        iterateCallback(delegate -> delegate.onCallMembersChanged(memberChangeInfo));
    }

    @Override
    public void onCallModeChanged(NECallModeChangeInfo info) {
        CallLog.i(TAG, new ParameterMap("onCallModeChanged").append("info", info).toValue());
        iterateCallback(delegate -> delegate.onCallModeChanged(info));
    }

    @Override
    public void onCallTypeChange(NECallTypeChangeInfo info) {
        CallLog.i(TAG, new ParameterMap("onCallTypeChange").append("info", info).toValue());
        // The method name onCallTypeChange differs from the other ...Changed callbacks and must
        // match the delegate interface exactly.
        iterateCallback(delegate -> delegate.onCallTypeChange(info));
    }

    @Override
    public void onReceiveInvited(NEInviteInfo info) {
        CallLog.i(TAG, new ParameterMap("onReceiveInvited").append("info", info).toValue());
        iterateCallback(delegate -> delegate.onReceiveInvited(info));
    }

    @Override
    public void onVideoAvailable(String userId, boolean available) {
        // Logged under the key isVideoAvailable rather than the parameter name.
        CallLog.i(
                TAG,
                new ParameterMap("onVideoAvailable")
                        .append("userId", userId)
                        .append("isVideoAvailable", available)
                        .toValue());
        iterateCallback(delegate -> delegate.onVideoAvailable(userId, available));
    }

    @Override
    public void onVideoMuted(String userId, boolean muted) {
        CallLog.i(
                TAG,
                new ParameterMap("onVideoMuted")
                        .append("userId", userId)
                        .append("isMuted", muted)
                        .toValue());
        // Same log-then-forward order as the audio case, carrying the video flag instead.
        iterateCallback(delegate -> delegate.onVideoMuted(userId, muted));
    }
}
