/*
 * Recovers the accId of an RTC member who shows up before the signalling side knows them. It
 * fetches the signalling room for the current channel name, merges the room's members into the
 * shared P2PInfoRecorder, and then flushes the callbacks queued in SyncJoinEventDispatcher.
 * recoverIfNeededForRtcUid checks each uid through shouldRefreshSignallingRoomForMissingRtcMember
 * and keeps at most one request per uid in flight. Failed lookups leave the uid pending, so
 * retryPendingIfNeeded can ask again. reset bumps a generation counter so that answers to requests
 * made before it are dropped.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingChannelInfo;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingRoomInfo;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.common.NimSignallingWrapper;
import com.netease.yunxin.kit.call.common.callback.Callback;
import com.netease.yunxin.nertc.nertcvideocall.utils.CallLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Recovers the `rtcUid -> accId` mapping for RTC members whose `AccId` is not known yet.
 *
 * <p>This helper fetches the signalling room info by `channelName` lazily, merges the room members
 * into the recorder, and then flushes sync-join events that were deferred while the mapping was
 * missing.
 */
final class SingleToGroupMissingMemberRecoverer {

  private static final String TAG = "SingleToGroupMissingMemberRecoverer";

  /**
   * Source of room info; the one-argument constructor binds it to NimSignallingWrapper, and the
   * two-argument constructor lets another source be supplied.
   */
  public interface RoomInfoFetcher {
    void getRoomInfoByChannelName(String channelName, Callback<V2NIMSignallingRoomInfo> callback);
  }

  private final P2PInfoRecorder recorder;
  private final RoomInfoFetcher roomInfoFetcher;

  /**
   * Uids that already started an `AccId` recovery request, so duplicate events do not trigger
   * more requests.
   */
  private final Set<Long> refreshingMissingRtcMemberUids = new HashSet<>();

  /** Uids whose `AccId` is still missing and may be retried. */
  private final Set<Long> pendingMissingRtcMemberUids = new HashSet<>();

  /** Invalidates in-flight `AccId` recovery callbacks after reset. */
  private long generation;

  public SingleToGroupMissingMemberRecoverer(P2PInfoRecorder recorder) {
    this(recorder, NimSignallingWrapper::getRoomInfoByChannelName);
  }

  public SingleToGroupMissingMemberRecoverer(P2PInfoRecorder recorder, RoomInfoFetcher roomInfoFetcher) {
    this.recorder = recorder;
    this.roomInfoFetcher = roomInfoFetcher;
  }

  /**
   * Every condition must hold: the single-to-group option is on, the status equals 3, the channel
   * id and name are non-empty, no accId is known, and the uid is positive. A uid of 0 or less
   * never starts a request.
   */
  public static boolean shouldRefreshSignallingRoomForMissingRtcMember(
      boolean singleToGroupEnabled,
      boolean currentUserJoinedBusy,
      int panelStatus,
      String currentChannelId,
      String currentChannelName,
      boolean accIdAlreadyAvailable,
      long rtcUid) {
    return singleToGroupEnabled
        && !currentUserJoinedBusy
        && panelStatus == 3
        && !isEmpty(currentChannelId)
        && !isEmpty(currentChannelName)
        && !accIdAlreadyAvailable
        && rtcUid > 0;
  }

  public void recoverIfNeededForRtcUid(long rtcUid, String reason) {
    if (recorder == null) {
      return;
    }

    String currentChannelId = recorder.imChannelId();
    String currentChannelName = recorder.imInfo.channelName;
    boolean accIdAlreadyAvailable = !isEmpty(recorder.getAccId(rtcUid, false));
    // The busy flag is always passed as false on this path, so that condition never blocks it
    // here.
    if (!shouldRefreshSignallingRoomForMissingRtcMember(
        recorder.configInfo.enableSingleToGroupCall,
        false,
        recorder.currentState.getStatus(),
        currentChannelId,
        currentChannelName,
        accIdAlreadyAvailable,
        rtcUid)) {
      return;
    }

    // The uid is marked pending before the in-flight check, so a skipped duplicate still stays
    // eligible for retry. Example: two events in a row for uid 1001 send one request, and the
    // second event only logs.
    pendingMissingRtcMemberUids.add(rtcUid);
    if (!refreshingMissingRtcMemberUids.contains(rtcUid)) {
      refreshForRtcUid(rtcUid, currentChannelId, currentChannelName, reason);
      return;
    }
    CallLog.i(
        TAG,
        new ParameterMap("recoverSkipRefreshing")
            .append("rtcUid", rtcUid)
            .append("source", reason)
            .toValue());
  }

  public void retryPendingIfNeeded(String reason) {
    if (pendingMissingRtcMemberUids.isEmpty()) {
      return;
    }
    // Iterates a copy because a fetcher that answers synchronously would remove uids from the
    // pending set during the loop.
    Long[] uids = pendingMissingRtcMemberUids.toArray(new Long[0]);
    for (Long uid : uids) {
      if (uid != null) {
        recoverIfNeededForRtcUid(uid, reason);
      }
    }
  }

  public void reset() {
    // The counter is incremented first, so any callback that captured the old value sees a
    // mismatch and returns without touching the recorder.
    generation++;
    refreshingMissingRtcMemberUids.clear();
    pendingMissingRtcMemberUids.clear();
  }

  private void refreshForRtcUid(
      long rtcUid, String channelId, String channelName, String reason) {
    // Added before the request, so a duplicate event that arrives while the request is in flight
    // is skipped.
    refreshingMissingRtcMemberUids.add(rtcUid);
    long expectedGeneration = generation;
    CallLog.i(
        TAG,
        new ParameterMap("refreshSignallingRoomForMissingRtcMember")
            .append("rtcUid", rtcUid)
            .append("channelId", channelId)
            .append("channelName", channelName)
            .append("source", reason)
            .toValue());
    roomInfoFetcher.getRoomInfoByChannelName(
        channelName,
        (resCode, reason2, data) -> {
          // The in-flight mark is cleared on every answer, even a stale one, so the uid can be
          // requested again.
          refreshingMissingRtcMemberUids.remove(rtcUid);
          if (expectedGeneration != generation) {
            return;
          }
          handleRoomInfoResult(rtcUid, channelId, resCode, reason2, data);
        });
  }

  private void handleRoomInfoResult(
      long rtcUid,
      String channelId,
      int resCode,
      String reason,
      V2NIMSignallingRoomInfo data) {
    CallLog.i(
        TAG,
        new ParameterMap("refreshSignallingRoomForMissingRtcMemberResult")
            .append("rtcUid", rtcUid)
            .append("code", resCode)
            .append("msg", reason)
            .toValue());
    // Since the request, the status has become 0 or the channel has changed, so the uid is dropped
    // instead of being kept for retry.
    if (recorder.currentState.getStatus() == 0
        || !equals(recorder.imChannelId(), channelId)) {
      pendingMissingRtcMemberUids.remove(rtcUid);
      return;
    }
    // After a failed or empty answer the uid stays pending, and a later retryPendingIfNeeded asks
    // again.
    if (resCode != 200 || data == null || data.getChannelInfo() == null) {
      return;
    }
    V2NIMSignallingChannelInfo channelInfo = data.getChannelInfo();
    // A room for a different channel must not overwrite the current one, so the uid is dropped.
    if (!equals(channelInfo.getChannelId(), channelId)) {
      CallLog.w(
          TAG,
          new ParameterMap("refreshSignallingRoomForMissingRtcMemberMismatch")
              .append("currentChannelId", channelId)
              .append("responseChannelId", channelInfo.getChannelId())
              .toValue());
      pendingMissingRtcMemberUids.remove(rtcUid);
      return;
    }

    // The response is stored in the recorder first because batchUpdateRtcUid fills the
    // uid-to-accId mapping that is read just below.
    recorder.imInfo.roomInfo = data;
    recorder.imInfo.channelId = channelInfo.getChannelId();
    recorder.imInfo.channelName = channelInfo.getChannelName();
    recorder.batchUpdateRtcUid(data.getMembers());

    String accId = recorder.getAccId(rtcUid, false);
    // Queued callbacks are flushed only when the mapping now resolves; if the room did not list
    // this uid, it stays pending.
    if (!isEmpty(accId)) {
      pendingMissingRtcMemberUids.remove(rtcUid);
      SyncJoinEventDispatcher.flushPending(recorder);
    }
  }

  private static boolean isEmpty(CharSequence str) {
    return str == null || str.length() == 0;
  }

  /**
   * Compares contents, not references, so a String and another CharSequence with the same
   * characters match; null equals only null.
   */
  private static boolean equals(CharSequence a, CharSequence b) {
    if (a == b) return true;
    if (a == null || b == null) return false;
    return a.toString().contentEquals(b);
  }
}
