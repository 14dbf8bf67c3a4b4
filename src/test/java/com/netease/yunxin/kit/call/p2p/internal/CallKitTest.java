/*
 * Tests the parts of the one-to-one call engine that let a call grow into a group call: dropping
 * repeated signalling events, holding join events until an rtc uid maps to an account, recovering
 * missing members by querying the signalling room, and encoding the invite, cancel and accept
 * extras. Other tests cover JSON beans, the delegate manager's fan-out, caption forwarding by the
 * extension, and cancelling a timer. EventFilterHelper and SyncJoinEventDispatcher keep static
 * state, so tests reset or clear them first. recorder builds a P2PInfoRecorder with a call id, IM
 * and rtc channel names, single-to-group enabled and a nonzero status.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.lava.nertc.sdk.NERtcAsrCaptionResult;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.avsignalling.V2NIMSignallingService;
import com.netease.nimlib.sdk.v2.avsignalling.enums.V2NIMSignallingEventType;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingChannelInfo;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingEvent;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingMember;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingRoomInfo;
import com.netease.yunxin.flutter.plugins.callkit.NECallExtension;
import com.netease.yunxin.kit.call.common.NECountDownTimer;
import com.netease.yunxin.kit.call.common.callback.Callback;
import com.netease.yunxin.kit.call.p2p.model.NECallEndInfo;
import com.netease.yunxin.kit.call.p2p.model.NECallEngineDelegate;
import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.nertc.nertcvideocall.CallKitService;
import com.netease.yunxin.nertc.nertcvideocall.bean.EventNewParam;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PControlInfo;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PCustomInfo;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallKitTest {

    /**
     * Builds a signalling event on the given channel with the fixed name "n" and the given
     * operator and request ids.
     */
    private static V2NIMSignallingEvent event(V2NIMSignallingEventType type, String channelId, String op, String req) {
        return new V2NIMSignallingEvent(type, new V2NIMSignallingChannelInfo(channelId, "n"), op, req);
    }

    /**
     * The status is nonzero because recovery is skipped at status 0, as a later test shows.
     */
    private static P2PInfoRecorder recorder(String channelId, String channelName) {
        P2PInfoRecorder recorder = new P2PInfoRecorder();
        recorder.callId = "call1";
        recorder.imInfo.channelId = channelId;
        recorder.imInfo.channelName = channelName;
        recorder.rtcInfo.channelName = "rtc1";
        recorder.configInfo.enableSingleToGroupCall = true;
        recorder.currentState.status = 3;
        return recorder;
    }

    /**
     * Builds room info for a channel and its members. The recoverer accepts it only when the
     * channel id matches the recorder's.
     */
    private static V2NIMSignallingRoomInfo room(String channelId, String channelName, V2NIMSignallingMember... members) {
        return new V2NIMSignallingRoomInfo(new V2NIMSignallingChannelInfo(channelId, channelName), Arrays.asList(members));
    }

    @Test
    public void eventFilterDropsRepeatsButNotJoinOrControl() {
        // Resetting first keeps events seen by earlier tests from counting as repeats.
        EventFilterHelper.reset();
        V2NIMSignallingEventType invite = V2NIMSignallingEventType.V2NIM_SIGNALLING_EVENT_TYPE_INVITE;
        // The first event is new. An identical second one is filtered, while a change of request,
        // channel or type makes the event new again.
        assertFalse(EventFilterHelper.canFilterSameEvent(event(invite, "c1", "bob", "r1")));
        assertTrue(EventFilterHelper.canFilterSameEvent(event(invite, "c1", "bob", "r1")));
        assertFalse(EventFilterHelper.canFilterSameEvent(event(invite, "c1", "bob", "r2")));
        assertFalse(EventFilterHelper.canFilterSameEvent(event(invite, "c2", "bob", "r1")));
        assertFalse(EventFilterHelper.canFilterSameEvent(event(V2NIMSignallingEventType.V2NIM_SIGNALLING_EVENT_TYPE_ACCEPT, "c1", "bob", "r1")));
        // Null operator and request ids still deduplicate, so the key compares missing fields too.
        assertFalse(EventFilterHelper.canFilterSameEvent(event(invite, "c1", null, null)));
        assertTrue(EventFilterHelper.canFilterSameEvent(event(invite, "c1", null, null)));
        V2NIMSignallingEventType join = V2NIMSignallingEventType.V2NIM_SIGNALLING_EVENT_TYPE_JOIN;
        // Join events are never filtered, even when identical.
        assertFalse(EventFilterHelper.canFilterSameEvent(event(join, "c1", "bob", "r1")));
        assertFalse(EventFilterHelper.canFilterSameEvent(event(join, "c1", "bob", "r1")));
        // A null event, or one without channel info, counts as filterable, so callers drop it.
        assertTrue(EventFilterHelper.canFilterSameEvent(null));
        assertTrue(EventFilterHelper.canFilterSameEvent(new V2NIMSignallingEvent(invite, null, "bob", "r9")));
        EventFilterHelper.reset();
        // After reset, a previously seen event is new again.
        assertFalse(EventFilterHelper.canFilterSameEvent(event(invite, "c1", "bob", "r1")));
    }

    @Test
    public void syncJoinDispatcherDefersUntilFlush() {
        SyncJoinEventDispatcher.clear();
        P2PInfoRecorder recorder = recorder("c1", "n1");
        // Uid 7 is mapped before its join arrives, so its callback fires at once.
        recorder.batchUpdateRtcUid(List.of(new V2NIMSignallingMember("amy", 7)));
        List<String> got = new ArrayList<>();
        SyncJoinEventDispatcher.handleSync(recorder, 7, accId -> got.add("now:" + accId));
        SyncJoinEventDispatcher.handleSync(recorder, 8, accId -> got.add("first:" + accId));
        SyncJoinEventDispatcher.handleSync(recorder, 9, accId -> got.add("second:" + accId));
        // Uids 8 and 9 are held because they have no account yet. Uid 0 never reaches its callback
        // in this test, not even after the flush below.
        SyncJoinEventDispatcher.handleSync(recorder, 0, accId -> got.add("zero:" + accId));
        assertEquals(List.of("now:amy"), got);
        recorder.batchUpdateRtcUid(List.of(new V2NIMSignallingMember("bob", 8), new V2NIMSignallingMember("cat", 9)));
        // A null event dispatches nothing.
        SyncJoinEventDispatcher.sendJoinEvent(recorder, null);
        assertEquals(1, got.size());
        // Once the uids are mapped, one join event dispatches both held joins in arrival order,
        // not only the one for the event's account. The flush after it finds nothing left.
        SyncJoinEventDispatcher.sendJoinEvent(recorder, event(V2NIMSignallingEventType.V2NIM_SIGNALLING_EVENT_TYPE_JOIN, "c1", "bob", null));
        assertEquals(List.of("now:amy", "first:bob", "second:cat"), got);
        SyncJoinEventDispatcher.flushPending(recorder);
        assertEquals(3, got.size());
    }

    @Test
    public void recovererFillsMappingFromSignallingStandInAndFlushes() {
        SyncJoinEventDispatcher.clear();
        // The signalling service answers room queries from the room put here, which matches the
        // recorder's channel.
        NIMClient.getService(V2NIMSignallingService.class).putRoom(room("c1", "n1", new V2NIMSignallingMember("bob", 42)));
        P2PInfoRecorder recorder = recorder("c1", "n1");
        List<String> got = new ArrayList<>();
        SyncJoinEventDispatcher.handleSync(recorder, 42, got::add);
        // Recovery finds uid 42 in the room, stores its account, and flushes the held join to the
        // callback.
        new SingleToGroupMissingMemberRecoverer(recorder).recoverIfNeededForRtcUid(42, "join");
        assertEquals("bob", recorder.getAccId(42, false));
        assertEquals(List.of("bob"), got);

        P2PInfoRecorder unknown = recorder("c2", "missing");
        // The room query fails for an unknown channel. The failure code 404 is logged and no
        // account is stored.
        new SingleToGroupMissingMemberRecoverer(unknown).recoverIfNeededForRtcUid(43, "join");
        assertNull(unknown.getAccId(43, false));
        assertTrue(ShadowLog.getLogsForTag("SingleToGroupMissingMemberRecoverer").stream()
                .anyMatch(l -> l.msg.contains("code=404")));
        // Clearing keeps any held joins from reaching other tests.
        SyncJoinEventDispatcher.clear();
    }

    @Test
    public void recovererSkipsInFlightStaleAndMismatchedResults() {
        List<Callback<V2NIMSignallingRoomInfo>> pending = new ArrayList<>();
        P2PInfoRecorder recorder = recorder("c1", "n1");
        // This constructor takes the room query as a function. The test only stores the callbacks,
        // so it decides when and how each query is answered.
        SingleToGroupMissingMemberRecoverer recoverer = new SingleToGroupMissingMemberRecoverer(recorder, (name, cb) -> pending.add(cb));
        recoverer.recoverIfNeededForRtcUid(5, "a");
        // A second request for the same uid while the first is in flight sends no new query.
        recoverer.recoverIfNeededForRtcUid(5, "b");
        assertEquals(1, pending.size());
        // reset makes the in-flight query stale, so its later success stores nothing.
        recoverer.reset();
        pending.get(0).onResult(200, null, room("c1", "n1", new V2NIMSignallingMember("eve", 5)));
        assertNull(recorder.getAccId(5, false));
        // After reset nothing is pending, so retrying sends no query.
        recoverer.retryPendingIfNeeded("after reset");
        assertEquals(1, pending.size());

        recoverer.recoverIfNeededForRtcUid(5, "c");
        // A failed answer keeps the uid pending, so the retry sends a third query.
        pending.get(1).onResult(500, "busy", null);
        recoverer.retryPendingIfNeeded("after failure");
        assertEquals(3, pending.size());
        pending.get(2).onResult(200, null, room("other", "n1", new V2NIMSignallingMember("eve", 5)));
        // A result for another channel is rejected, stores nothing, and is not retried, so the
        // count stays 3.
        recoverer.retryPendingIfNeeded("after mismatch");
        assertEquals(3, pending.size());
        assertNull(recorder.getAccId(5, false));

        // Status 0 stops recovery before any query is sent.
        recorder.currentState.status = 0;
        recoverer.recoverIfNeededForRtcUid(6, "idle");
        assertEquals(3, pending.size());
    }

    @Test
    public void codecInviteExtraRoundTripsAndValidates() {
        // The logged-in account becomes the inviter. The finally block logs out so later tests see
        // no account.
        NIMClient.getService(V2NIMLoginService.class).login("alice", "t", null, v -> { }, e -> { });
        try {
            P2PInfoRecorder recorder = recorder("c1", "n1");
            recorder.isCaller = true;
            recorder.imInfo.globalExtraCopy = "g";
            // The extra is built as JSON and parsed back, so the checks cover both encoding and
            // decoding.
            P2PCustomInfo invite = P2PCustomInfo.fromJson(
                    SingleToGroupSignalCodec.buildInviteExtra(recorder, "bob", "batch1", 3, 30000, "x", null, "chan"));
            assertTrue(SingleToGroupSignalCodec.isInvite(invite));
            assertTrue(SingleToGroupSignalCodec.isValidInviteExtension(invite));
            // Because the recorder is the caller, the logged-in account is both inviter and
            // initial caller. The rtc channel name and the global extra come from the recorder,
            // and the last build argument ends up as the version.
            assertEquals(List.of("alice", "alice", "bob", "batch1", "chan", "rtc1", "g", "multi"),
                    Arrays.asList(invite.getInviterAccId(), invite.getInitialCallerAccId(), invite.getInviteeAccId(),
                            invite.getInviteBatchId(), invite.getVersion(), SingleToGroupSignalCodec.rtcChannelName(invite),
                            invite.getGlobalExtra(), invite.getNertcCallMode()));
            // The invite carries a max member count of 3, a timeout stored as the long 30000, and
            // the required capability list.
            assertEquals(Arrays.asList(3, 30000L, List.of("single_to_group_v1")),
                    Arrays.asList(invite.getMaxMembers(), invite.getInviteTimeoutMs(), invite.getCapabilityRequired()));

            NECallInviteRequestContext context = new NECallInviteRequestContext("b2", "r", "alice", "bob", 0, 0);
            // The cancel has no timeout and no max members. getHangupReasonCode returns the stored
            // 2 instead of the given default 0.
            P2PCustomInfo cancel = P2PCustomInfo.fromJson(SingleToGroupSignalCodec.buildTimeoutCancelExtra(recorder, context, "chan"));
            assertNull(cancel.getInviteTimeoutMs());
            assertEquals(Arrays.asList(2, "alice", null), Arrays.asList(cancel.getHangupReasonCode(0), cancel.getInitialCallerAccId(), cancel.getMaxMembers()));
            // Without an invite context no cancel extra is built.
            assertNull(SingleToGroupSignalCodec.buildTimeoutCancelExtra(recorder, null, "chan"));

            P2PCustomInfo accept = P2PCustomInfo.fromJson(SingleToGroupSignalCodec.buildAcceptExtra(recorder, null, null, "alice", "chan"));
            // The second argument becomes the extra info.
            P2PCustomInfo acceptWithExtra = P2PCustomInfo.fromJson(SingleToGroupSignalCodec.buildAcceptExtra(recorder, "x", null, "alice", "chan"));
            assertEquals(List.of("chan", "x"), List.of(acceptWithExtra.getVersion(), acceptWithExtra.getExtraInfo()));
            assertFalse(SingleToGroupSignalCodec.isInvite(accept));
            // supportsFromRemote holds only for the account the accept was built with.
            assertTrue(SingleToGroupSignalCodec.supportsFromRemote(accept, "alice"));
            assertFalse(SingleToGroupSignalCodec.supportsFromRemote(accept, "bob"));
            // The capability alone is not enough for supports.
            assertFalse(SingleToGroupSignalCodec.supports(P2PCustomInfo.instance().capability(List.of("single_to_group_v1"))));
            // A version alone is not a valid invite extension, but a version plus a channel name
            // is.
            assertFalse(SingleToGroupSignalCodec.isValidInviteExtension(P2PCustomInfo.instance().version("v")));
            assertTrue(SingleToGroupSignalCodec.isValidInviteExtension(P2PCustomInfo.instance().version("v").channelName("c")));
            // Channel type 2 gives VIDEO and 5 gives AUDIO.
            assertEquals(List.of(NECallType.VIDEO, NECallType.AUDIO), List.of(
                    SingleToGroupSignalCodec.channelType(P2PCustomInfo.instance().channelType(2)),
                    SingleToGroupSignalCodec.channelType(P2PCustomInfo.instance().channelType(5))));
            // extensionChannelType follows callType until the call has ever been multi, after
            // which it gives AUDIO.
            recorder.callType = NECallType.VIDEO;
            assertEquals(NECallType.VIDEO, SingleToGroupSignalCodec.extensionChannelType(recorder));
            recorder.hasEverMulti = true;
            assertEquals(NECallType.AUDIO, SingleToGroupSignalCodec.extensionChannelType(recorder));
        } finally {
            NIMClient.getService(V2NIMLoginService.class).logout(v -> { }, e -> { });
        }
    }

    @Test
    public void beansRoundTripJson() {
        // Builder values go to JSON and back. The notify-transform category reads back as type 2,
        // globalExtra as getGlobalExtraCopy, and channelName as getRtcChannelName.
        P2PControlInfo control = P2PControlInfo.fromJson(
                P2PControlInfo.instance().type(P2PControlInfo.CATEGORY_NOTIFY_TRANSFORM_CHANNEL).state(1).cid(9).globalExtra("g").channelName("ch").toJson());
        assertEquals(Arrays.asList(2, 1, 9, "g", "ch"), Arrays.asList(control.getType(), control.getState(), control.getCid(),
                control.getGlobalExtraCopy(), control.getRtcChannelName()));
        // caller 1 stays 1, timeoutMs is read as the long 5, and an empty rtcChannelName falls
        // back to channelName. With no reason stored, the given default 4 is returned.
        P2PCustomInfo custom = P2PCustomInfo.fromJson("{\"caller\":1,\"timeoutMs\":5,\"channelName\":\"room1\",\"rtcChannelName\":\"\"}");
        assertEquals(Arrays.asList(1, 5L, "room1", 4), Arrays.asList(custom.getIsCaller(), custom.getInviteTimeoutMs(),
                custom.getSingleToGroupRtcChannelName(), custom.getHangupReasonCode(4)));
        // A false caller is written as 0.
        assertTrue(P2PCustomInfo.instance().caller(false).toJson().contains("\"caller\":0"));

        EventNewParam param = new EventNewParam();
        assertEquals(Arrays.asList("CallKit", "4.8.2", "android", "1.0.0", "1.0.0", null),
                Arrays.asList(param.component, param.version, param.platform, param.rtcVersion, param.imVersion, param.appKey));
        CallKitService service = new CallKitService();
        // onMethodCall and create return null, and dependencies is an empty list.
        assertEquals(Arrays.asList("CallKit", "4.8.2", null, null, null, List.of()), Arrays.asList(service.getServiceName(),
                service.getVersionName(), service.getAppKey(), service.onMethodCall("m", null), service.create(null), service.dependencies()));
    }

    @Test
    public void delegateManagerFansOutAndExtensionForwardsCaptions() {
        List<String> calls = new ArrayList<>();
        NECallEngineDelegateMgr mgr = new NECallEngineDelegateMgr();
        NECallEngineDelegate first = delegate("1", calls);
        NECallEngineDelegate second = delegate("2", calls);
        mgr.addCallback(first);
        mgr.addCallback(second);
        // Adding the same delegate twice keeps one entry, so onAudioMuted reaches each delegate
        // only once.
        mgr.addCallback(first);
        mgr.onAudioMuted("u", true);
        // The removed delegate no longer receives onCallEnd.
        mgr.removeCallback(second);
        NECallEndInfo end = new NECallEndInfo();
        mgr.onCallEnd(end);
        assertEquals(List.of("1:onAudioMuted[u, true]", "2:onAudioMuted[u, true]", "1:onCallEnd[" + end + "]"), calls);
        assertSame(mgr, mgr.getInnerCallback());
        // The manager logs each call with its parameter names and values, first entry shown.
        assertEquals("onAudioMuted{userId=u, isMuted=true}", ShadowLog.getLogsForTag("NECallEngineDelegateMgr").get(0).msg);

        List<Object> forwarded = new ArrayList<>();
        NECallExtension extension = new NECallExtension(new NECallExtension.CallKitPlatformCallback() {
            @Override
            public void onAsrCaptionStateChanged(int state, int code, String message) {
                forwarded.add(state + "/" + code + "/" + message);
            }

            @Override
            public void onAsrCaptionResult(NERtcAsrCaptionResult[] captions, int num) {
                forwarded.add(captions);
            }
        });
        NERtcAsrCaptionResult[] captions = {new NERtcAsrCaptionResult()};
        extension.onAsrCaptionResult(captions, 1);
        extension.onAsrCaptionStateChanged(1, 0, "ok");
        assertEquals(List.of(captions, "1/0/ok"), forwarded);
        // With a null platform callback the call does not throw and is still logged, giving three
        // log entries for the tag.
        new NECallExtension(null).onAsrCaptionStateChanged(2, 0, "none");
        assertEquals(3, ShadowLog.getLogsForTag("NERtcCallExtension").size());
    }

    /**
     * A proxy records each interface call as name:method[args]. equals and hashCode work by
     * identity so the manager's duplicate check and removal work, and any other Object method
     * returns the name.
     */
    private static NECallEngineDelegate delegate(String name, List<String> calls) {
        return (NECallEngineDelegate) Proxy.newProxyInstance(CallKitTest.class.getClassLoader(),
                new Class<?>[] {NECallEngineDelegate.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : name;
                    }
                    calls.add(name + ":" + method.getName() + Arrays.toString(args));
                    return null;
                });
    }

    @Test
    public void inviteContextCancelsTimerOnce() {
        boolean[] finished = new boolean[1];
        NECallInviteRequestContext context = new NECallInviteRequestContext("b", "r", "alice", "bob", 0, NECallInviteRequestContext.STATE_WAITING);
        // A 1000 ms timer ticking every 500 ms, whose onFinish would set the flag.
        context.timer = new NECountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        };
        context.timer.start();
        context.cancelTimer();
        // The second cancel finds the timer already cleared and does nothing.
        context.cancelTimer();
        // Advancing the main looper by two seconds would run onFinish if the timer had not been
        // cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(context.timer);
        assertFalse(finished[0]);
    }
}
