/*
 * Builds and reads the P2PCustomInfo JSON extension carried on invites, accepts, timeout cancels
 * and other signals when a one-to-one call is widened into a multi-member call. The read side
 * checks the peer's capability list and switch flag, and picks channel names and types with
 * fallbacks. The build side fills the common fields from P2PInfoRecorder. For multi-member
 * messages it then calls appendMultiFields to add the mode, scene, spec version, invite ids,
 * required capability and reject policy. Where a received extension and the recorder both hold a
 * value, the received one is used.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import android.text.TextUtils;

import com.netease.yunxin.kit.call.p2p.model.NECallType;
import com.netease.yunxin.nertc.nertcvideocall.bean.P2PCustomInfo;

import java.util.Collections;
import java.util.List;

/**
 * Builds and reads the signalling extension used to switch a one-to-one call into a multi-member
 * call.
 *
 * <p>Multi-member intent is expressed with `nertcCallMode=multi`, the `callId`, and capability
 * negotiation.
 */
final class SingleToGroupSignalCodec {

  static final String SCENE_P2P_TO_GROUP = "p2p_to_group";
  static final int DEFAULT_MULTI_CHANNEL_TYPE = NECallType.AUDIO;

  private static final String MODE_MULTI = "multi";
  private static final int SPEC_VERSION = 1;
  static final String CAPABILITY = "single_to_group_v1";
  private static final String UNSUPPORTED_POLICY_REJECT = "reject";

  private SingleToGroupSignalCodec() {}

  /**
   * A peer supports the switch only if its capability list contains single_to_group_v1 and its
   * switch flag is on; a null info or a null list gives false.
   */
  public static boolean supports(P2PCustomInfo info) {
    return info != null
        && info.getCapability() != null
        && info.getCapability().contains(CAPABILITY)
        && info.isGroupCallSwitchEnabled();
  }

  /**
   * An empty remote accId skips the identity check. Otherwise the accId carried in the info must
   * equal the remote one, so an extension that names a different user is refused.
   */
  public static boolean supportsFromRemote(P2PCustomInfo info, String remoteAccId) {
    if (!supports(info)) {
      return false;
    }
    if (isEmpty(remoteAccId)) {
      return true;
    }
    String accId = info.getCurrentUserAccId();
    return !isEmpty(accId) && accId.equals(remoteAccId);
  }

  public static boolean isInvite(P2PCustomInfo info) {
    return info != null && SCENE_P2P_TO_GROUP.equals(info.getNertcCallScene());
  }

  /**
   * Because && binds tighter than ||, this is true for any invite, and for a non-invite only when
   * both version and channel name are non-empty.
   */
  public static boolean isValidInviteExtension(P2PCustomInfo info) {
    return info != null
        && (isInvite(info)
            || !isEmpty(info.getVersion()) && !isEmpty(info.getChannelName()));
  }

  /**
   * Prefers the explicit RTC channel name and falls back to the channel name when that is null or
   * empty.
   */
  public static String rtcChannelName(P2PCustomInfo info) {
    if (info == null) {
      return null;
    }
    if (!TextUtils.isEmpty(info.getRtcChannelName())) {
      return info.getRtcChannelName();
    }
    return info.getChannelName();
  }

  /**
   * The `channelType` used when the extension is built: the recorder's call type until the call has
   * become multi-member, otherwise the default multi-member channel type.
   */
  @NECallType
  public static int extensionChannelType(P2PInfoRecorder recorder) {
    if (recorder != null && !recorder.hasEverMulti) {
      return recorder.callType();
    }
    return DEFAULT_MULTI_CHANNEL_TYPE;
  }

  @NECallType
  public static int channelType(P2PCustomInfo info) {
    // Only AUDIO or VIDEO is taken from the peer; a missing or other value gives the default,
    // AUDIO.
    if (info != null && info.getChannelType() != null) {
      int channelType = info.getChannelType();
      if (channelType == NECallType.AUDIO || channelType == NECallType.VIDEO) {
        return channelType;
      }
    }
    return DEFAULT_MULTI_CHANNEL_TYPE;
  }

  public static List<String> supportedCapabilities() {
    return Collections.singletonList(CAPABILITY);
  }

  public static String buildInviteExtra(
      P2PInfoRecorder recorder,
      String inviteeAccId,
      String inviteBatchId,
      int inviteSeq,
      long timeoutMs,
      String inviteExtra,
      String globalExtra,
      String channelName) {
    String inviterAccId = recorder.currentUserAccId();
    // Requires a non-null recorder. The inviter is always the current user, while the initial
    // caller is the current user only when this side placed the original call, and otherwise the
    // other party.
    String initialCallerAccId =
        recorder.isCaller
            ? recorder.currentUserAccId()
            : recorder.otherUser.accId;
    // A non-empty globalExtra argument is sent as given; otherwise the recorder's stored copy is
    // used.
    P2PCustomInfo custom =
        P2PCustomInfo.instance()
            .version(channelName)
            .callId(recorder.callId)
            .rtcChannelName(recorder.rtcInfo.channelName)
            .channelType(DEFAULT_MULTI_CHANNEL_TYPE)
            .globalExtra(
                !TextUtils.isEmpty(globalExtra) ? globalExtra : recorder.imInfo.globalExtraCopy)
            .groupCallSwitchEnabled(recorder.configInfo.enableSingleToGroupCall)
            .extraInfo(inviteExtra);
    // inviteSeq and timeoutMs are passed through, so the timeout is written only when it is
    // positive.
    appendMultiFields(
        custom,
        recorder.callId,
        recorder.rtcInfo.channelName,
        initialCallerAccId,
        inviteBatchId,
        inviterAccId,
        inviteeAccId,
        inviteSeq,
        timeoutMs);
    return custom.toJson();
  }

  public static String buildTimeoutCancelExtra(
      P2PInfoRecorder recorder, NECallInviteRequestContext context, String channelName) {
    // Returns null instead of building a partial extension when either input is missing.
    if (recorder == null || context == null) {
      return null;
    }
    P2PCustomInfo custom =
        P2PCustomInfo.instance()
            .version(channelName)
            .callId(recorder.callId)
            .rtcChannelName(recorder.rtcInfo.channelName)
            .channelType(DEFAULT_MULTI_CHANNEL_TYPE)
            .globalExtra(recorder.imInfo.globalExtraCopy)
            .groupCallSwitchEnabled(recorder.configInfo.enableSingleToGroupCall)
            .hangupReasonCode(2);
    // The initial caller falls back to the current user when the recorder holds none. The invite
    // ids and timeout come from the request context, and no sequence is sent.
    appendMultiFields(
        custom,
        recorder.callId,
        recorder.rtcInfo.channelName,
        !TextUtils.isEmpty(recorder.initialCallerAccId)
            ? recorder.initialCallerAccId
            : recorder.currentUserAccId(),
        context.inviteBatchId,
        context.inviterUserID,
        context.inviteeUserID,
        null,
        context.inviteTimeoutMs);
    return custom.toJson();
  }

  public static String buildAcceptExtra(
      P2PInfoRecorder recorder,
      String extraInfo,
      Integer hangupReasonCode,
      String currentAccId,
      String channelName) {
    P2PCustomInfo custom =
        P2PCustomInfo.instance()
            .globalExtra(recorder.imInfo.globalExtraCopy)
            .rtcChannelName(recorder.rtcInfo.channelName)
            .channelType(DEFAULT_MULTI_CHANNEL_TYPE)
            .version(channelName)
            .accId(recorder.currentUserAccId())
            .capability(supportedCapabilities())
            .groupCallSwitchEnabled(recorder.configInfo.enableSingleToGroupCall)
            .extraInfo(extraInfo)
            .hangupReasonCode(hangupReasonCode);
    // Multi-member fields are added only once the call has become multi-member; a plain one-to-one
    // accept carries just the common fields and the capability list.
    if (recorder.hasEverMulti) {
      appendMultiFields(
          custom,
          recorder.callId,
          recorder.rtcInfo.channelName,
          recorder.imInfo.initialCallerAccId,
          recorder.imInfo.inviteBatchId,
          !TextUtils.isEmpty(recorder.imInfo.inviterAccId)
              ? recorder.imInfo.inviterAccId
              : recorder.otherUser.accId,
          recorder.currentUserAccId(),
          null,
          recorder.imInfo.inviteTimeoutMs);
    }
    return custom.toJson();
  }

  public static String buildSignalExtra(
      P2PCustomInfo signalExtra,
      P2PInfoRecorder recorder,
      int hangupReasonCode,
      String extraInfo,
      String channelName) {
    // A received extension that is not a p2p_to_group invite, including null, gets a plain reply
    // without multi-member fields. Its globalExtra and RTC channel name are reused when present.
    if (!isInvite(signalExtra)) {
      return P2PCustomInfo.instance()
          .globalExtra(
              signalExtra != null
                  ? signalExtra.getGlobalExtra()
                  : recorder.imInfo.globalExtraCopy)
          .rtcChannelName(
              signalExtra != null && !TextUtils.isEmpty(rtcChannelName(signalExtra))
                  ? rtcChannelName(signalExtra)
                  : recorder.rtcInfo.channelName)
          .channelType(DEFAULT_MULTI_CHANNEL_TYPE)
          .groupCallSwitchEnabled(recorder.configInfo.enableSingleToGroupCall)
          .hangupReasonCode(hangupReasonCode)
          .extraInfo(extraInfo)
          .toJson();
    }
    // For an invite, the call id and channel come from the received extension, with the recorder
    // as fallback when they are empty, and the current user is named as the invitee.
    P2PCustomInfo custom =
        P2PCustomInfo.instance()
            .version(channelName)
            .callId(
                !TextUtils.isEmpty(signalExtra.getCallId())
                    ? signalExtra.getCallId()
                    : recorder.callId)
            .rtcChannelName(
                !TextUtils.isEmpty(rtcChannelName(signalExtra))
                    ? rtcChannelName(signalExtra)
                    : recorder.rtcInfo.channelName)
            .channelType(DEFAULT_MULTI_CHANNEL_TYPE)
            .globalExtra(signalExtra.getGlobalExtra())
            .groupCallSwitchEnabled(recorder.configInfo.enableSingleToGroupCall)
            .extraInfo(extraInfo)
            .hangupReasonCode(hangupReasonCode);
    appendMultiFields(
        custom,
        !TextUtils.isEmpty(signalExtra.getCallId())
            ? signalExtra.getCallId()
            : recorder.callId,
        !TextUtils.isEmpty(rtcChannelName(signalExtra))
            ? rtcChannelName(signalExtra)
            : recorder.rtcInfo.channelName,
        signalExtra.getInitialCallerAccId(),
        signalExtra.getInviteBatchId(),
        signalExtra.getInviterAccId(),
        recorder.currentUserAccId(),
        null,
        signalExtra.getInviteTimeoutMs() != null
            ? signalExtra.getInviteTimeoutMs().longValue()
            : recorder.imInfo.inviteTimeoutMs);
    return custom.toJson();
  }

  private static void appendMultiFields(
      P2PCustomInfo custom,
      String callId,
      String rtcChannelName,
      String initialCallerAccId,
      String inviteBatchId,
      String inviterAccId,
      String inviteeAccId,
      Integer inviteSeq,
      Long timeoutMs) {
    // Rewrites callId, rtcChannelName and channelType even if the builder already set them, so the
    // values passed here are the ones sent.
    custom.callId(callId)
        .rtcChannelName(rtcChannelName)
        .channelType(DEFAULT_MULTI_CHANNEL_TYPE)
        .nertcCallMode(MODE_MULTI)
        .nertcCallScene(SCENE_P2P_TO_GROUP)
        .nertcCallSpecVersion(SPEC_VERSION)
        .initialCallerAccId(initialCallerAccId)
        .inviteBatchId(inviteBatchId)
        .inviterAccId(inviterAccId)
        .inviteeAccId(inviteeAccId)
        .capabilityRequired(supportedCapabilities())
        .unsupportedPolicy(UNSUPPORTED_POLICY_REJECT);
    // When a sequence is given, it is stored through maxMembers; null leaves that field unset.
    if (inviteSeq != null) {
      custom.maxMembers(inviteSeq);
    }
    // A null, zero or negative timeout leaves the field unset; for example, 30000 is written and 0
    // is not.
    if (timeoutMs != null && timeoutMs > 0) {
      custom.inviteTimeoutMs(timeoutMs);
    }
  }

  private static boolean isEmpty(String value) {
    return value == null || value.length() == 0;
  }
}
