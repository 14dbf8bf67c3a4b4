/*
 * Holds the extension payload carried with a call and converts it to and from JSON through
 * GsonUtils, with each field bound to a fixed key by @SerializedName. Senders build it with
 * instance() and chained setters that each return this; receivers get it from fromJson and read
 * getters. Several getters merge values: the hangup reason and invite timeout fall back to another
 * value when absent, and the single-to-group channel name prefers rtcChannelName over channelName.
 * Boxed fields stay null until set, so the boolean checks treat a missing value as false.
 */
package com.netease.yunxin.nertc.nertcvideocall.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.yunxin.nertc.nertcvideocall.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义扩展字段
 */
public class P2PCustomInfo {

    // 1 发起人，0 被叫人
    @SerializedName("caller")
    private Integer isCaller;

    // 拓展字段
    @SerializedName("_attachment")
    private String extraInfo;

    // 扩展协议版本
    @SerializedName("version")
    private String version;

    // 呼叫 id
    @SerializedName("callId")
    private String callId;

    /**
     * The plain channel name; getSingleToGroupRtcChannelName falls back to it when rtcChannelName
     * is null or empty.
     */
    @SerializedName("channelName")
    private String channelName;

    @SerializedName("rtcChannelName")
    private String rtcChannelName;

    // 呼叫方
    @SerializedName("inviter")
    private String inviter;

    /**
     * Serialized under the key accid, while the field is currentUserAccId and its setter is accId.
     */
    @SerializedName("accid")
    private String currentUserAccId;

    // 被呼叫方 list
    @SerializedName("callUserList")
    public ArrayList<String> callUserList;

    // 类型
    @SerializedName("channelType")
    private Integer channelType;

    // 呼叫类型
    @SerializedName("callType")
    private Integer callType;

    // 全局Extra
    @SerializedName("global_extra")
    private String globalExtra;

    // 呼叫能力
    @SerializedName("capability")
    private List<String> capability;

    /**
     * Public like callUserList; the JSON key is groupID with a capital D, and Gson matches keys
     * case-sensitively.
     */
    @SerializedName("groupID")
    public String groupId;

    @SerializedName("capabilityRequired")
    private List<String> capabilityRequired;

    @SerializedName("groupCallSwitchEnabled")
    private Boolean groupCallSwitchEnabled;

    /**
     * Read through getHangupReasonCode, which substitutes the caller's default when the payload
     * has no reason.
     */
    @SerializedName("reason")
    private Integer hangupReasonCode;  // 挂断理由

    /**
     * Kept apart from inviter: each has its own key and setter, and neither getter falls back to
     * the other.
     */
    @SerializedName("inviterAccId")
    private String inviterAccId;

    @SerializedName("nertcCallMode")
    private String nertcCallMode;

    @SerializedName("nertcCallScene")
    private String nertcCallScene;

    @SerializedName("nertcCallSpecVersion")
    private Integer nertcCallSpecVersion;

    @SerializedName("inviteeAccId")
    private String inviteeAccId;

    @SerializedName("initialCallerAccId")
    private String initialCallerAccId;

    @SerializedName("inviteBatchId")
    private String inviteBatchId;

    @SerializedName("inviteTimeoutMs")
    private Long inviteTimeoutMs;

    /**
     * Older timeoutMs key; no setter writes it, so it only gets a value from fromJson, and
     * getInviteTimeoutMs uses it only when inviteTimeoutMs is null.
     */
    @SerializedName("timeoutMs")
    private Long legacyTimeoutMs;

    @SerializedName("unsupportedPolicy")
    private String unsupportedPolicy;

    @SerializedName("maxMembers")
    private Integer maxMembers;

    public static P2PCustomInfo instance() {
        return new P2PCustomInfo();
    }

    public P2PCustomInfo accId(String accId) {
        this.currentUserAccId = accId;
        return this;
    }

    public P2PCustomInfo callId(String callId) {
        this.callId = callId;
        return this;
    }

    public P2PCustomInfo callType(Integer callType) {
        this.callType = callType;
        return this;
    }

    /**
     * Stores the list it is given rather than a copy, so later changes to that list, or through
     * the public callUserList field, show in the next toJson.
     */
    public P2PCustomInfo callUserList(ArrayList<String> callUserAccidList) {
        this.callUserList = callUserAccidList;
        return this;
    }

    /**
     * Stores the flag as an Integer under the caller key, 1 for true and 0 for false; the field
     * stays null until this is called, and getIsCaller returns it unchanged.
     */
    public P2PCustomInfo caller(boolean isCaller) {
        this.isCaller = isCaller ? 1 : 0;
        return this;
    }

    /**
     * Keeps the given list itself; supportsSingleToGroup reads this same list.
     */
    public P2PCustomInfo capability(List<String> capability) {
        this.capability = capability;
        return this;
    }

    public P2PCustomInfo capabilityRequired(List<String> capabilityRequired) {
        this.capabilityRequired = capabilityRequired;
        return this;
    }

    public P2PCustomInfo channelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public P2PCustomInfo channelType(Integer channelType) {
        this.channelType = channelType;
        return this;
    }

    public P2PCustomInfo extraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public static P2PCustomInfo fromJson(String json) {
        return GsonUtils.fromJson(json, P2PCustomInfo.class);
    }

    public String getCallId() {
        return callId;
    }

    public Integer getCallType() {
        return callType;
    }

    public ArrayList<String> getCallUserList() {
        return callUserList;
    }

    public List<String> getCapability() {
        return capability;
    }

    public List<String> getCapabilityRequired() {
        return capabilityRequired;
    }

    public String getChannelName() {
        return channelName;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public String getCurrentUserAccId() {
        return currentUserAccId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getGlobalExtra() {
        return globalExtra;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the parsed reason, or the argument when that is null: with no reason key and
     * reasonCode 2 it yields 2, and with reason 5 it yields 5 whatever the argument.
     */
    public Integer getHangupReasonCode(int reasonCode) {
        return hangupReasonCode != null ? hangupReasonCode : reasonCode;
    }

    public String getInitialCallerAccId() {
        return initialCallerAccId;
    }

    public String getInviteBatchId() {
        return inviteBatchId;
    }

    public Long getInviteTimeoutMs() {
        // Prefers the newer inviteTimeoutMs: a payload carrying only timeoutMs 30000 yields 30000,
        // and one carrying neither yields null, so callers must check for null before unboxing.
        return inviteTimeoutMs != null ? inviteTimeoutMs : legacyTimeoutMs;
    }

    public String getInviteeAccId() {
        return inviteeAccId;
    }

    public String getInviter() {
        return inviter;
    }

    public String getInviterAccId() {
        return inviterAccId;
    }

    public Integer getIsCaller() {
        return isCaller;
    }

    public Integer getMaxMembers() {
        return maxMembers;
    }

    public String getNertcCallMode() {
        return nertcCallMode;
    }

    public String getNertcCallScene() {
        return nertcCallScene;
    }

    public Integer getNertcCallSpecVersion() {
        return nertcCallSpecVersion;
    }

    public String getRtcChannelName() {
        return rtcChannelName;
    }

    public String getSingleToGroupRtcChannelName() {
        // An empty string counts as absent: rtcChannelName "" with channelName "room1" returns
        // "room1", and if both are null the result is null.
        return rtcChannelName != null && rtcChannelName.length() > 0 ? rtcChannelName : channelName;
    }

    public String getUnsupportedPolicy() {
        return unsupportedPolicy;
    }

    public String getVersion() {
        return version;
    }

    public P2PCustomInfo globalExtra(String globalExtra) {
        this.globalExtra = globalExtra;
        return this;
    }

    public P2PCustomInfo groupCallSwitchEnabled(Boolean groupCallSwitchEnabled) {
        this.groupCallSwitchEnabled = groupCallSwitchEnabled;
        return this;
    }

    public P2PCustomInfo groupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public P2PCustomInfo hangupReasonCode(Integer reasonCode) {
        this.hangupReasonCode = reasonCode;
        return this;
    }

    public P2PCustomInfo initialCallerAccId(String initialCallerAccId) {
        this.initialCallerAccId = initialCallerAccId;
        return this;
    }

    public P2PCustomInfo inviteBatchId(String inviteBatchId) {
        this.inviteBatchId = inviteBatchId;
        return this;
    }

    public P2PCustomInfo inviteTimeoutMs(Long inviteTimeoutMs) {
        this.inviteTimeoutMs = inviteTimeoutMs;
        return this;
    }

    public P2PCustomInfo inviteeAccId(String inviteeAccId) {
        this.inviteeAccId = inviteeAccId;
        return this;
    }

    public P2PCustomInfo inviter(String inviterAccid) {
        this.inviter = inviterAccid;
        return this;
    }

    public P2PCustomInfo inviterAccId(String inviterAccId) {
        this.inviterAccId = inviterAccId;
        return this;
    }

    public boolean isGroupCallSwitchEnabled() {
        // A missing groupCallSwitchEnabled gives false, as does an explicit false.
        return Boolean.TRUE.equals(groupCallSwitchEnabled);
    }

    public boolean isSingleToGroupInvite() {
        // Compares against the literal scene value p2p_to_group with the constant first, so a null
        // scene gives false instead of throwing.
        return "p2p_to_group".equals(nertcCallScene);
    }

    public P2PCustomInfo maxMembers(Integer maxMembers) {
        this.maxMembers = maxMembers;
        return this;
    }

    public P2PCustomInfo nertcCallMode(String nertcCallMode) {
        this.nertcCallMode = nertcCallMode;
        return this;
    }

    public P2PCustomInfo nertcCallScene(String nertcCallScene) {
        this.nertcCallScene = nertcCallScene;
        return this;
    }

    public P2PCustomInfo nertcCallSpecVersion(Integer nertcCallSpecVersion) {
        this.nertcCallSpecVersion = nertcCallSpecVersion;
        return this;
    }

    public P2PCustomInfo rtcChannelName(String channelName) {
        this.rtcChannelName = channelName;
        return this;
    }

    public boolean supportsSingleToGroup() {
        // True only when the capability list exists and contains the exact string
        // single_to_group_v1; a null list gives false.
        return capability != null && capability.contains("single_to_group_v1");
    }

    public String toJson() {
        // Serializes the fields under their @SerializedName keys through GsonUtils; call it after
        // the chained setters, because the string reflects only the values set at the time of the
        // call.
        return GsonUtils.toJson(this);
    }

    public P2PCustomInfo unsupportedPolicy(String unsupportedPolicy) {
        this.unsupportedPolicy = unsupportedPolicy;
        return this;
    }

    public P2PCustomInfo version(String versionName) {
        version = versionName;
        return this;
    }
}
