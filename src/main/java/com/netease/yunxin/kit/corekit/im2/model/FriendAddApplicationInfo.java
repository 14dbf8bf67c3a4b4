/*
 * Holds one friend-add application for display and handling: the operator, applicant and recipient
 * ids, postscript, status, time, unread flag, how it was acted on, and the SDK application it may
 * come from. The full constructor checks the required values and builds the two V2UserInfo
 * wrappers from the account ids with no profile. The masked constructor only decides whether
 * beenOperatedType is kept, then delegates to the full one. Every field can be changed through its
 * setter, and setters for non-null fields reject null.
 */
package com.netease.yunxin.kit.corekit.im2.model;

import com.netease.nimlib.sdk.v2.friend.V2NIMFriendAddApplication;
import com.netease.nimlib.sdk.v2.friend.enums.V2NIMFriendAddApplicationStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FriendAddApplicationInfo {

  //  操作者id
  @NotNull private String operatorAccountId;

  //  申请人id
  @NotNull private String applicantAccountId;

  //  被申请人id
  @Nullable private String recipientAccountId;

  //  附言
  @Nullable private String postscript;

  //  状态
  @NotNull private V2NIMFriendAddApplicationStatus status;

  //  时间
  private long time;

  //  数据
  @Nullable private V2NIMFriendAddApplication nimApplication;

  //  是否未读
  private boolean unread;

  //  被操作类型
  @Nullable private BeenOperatedType beenOperatedType;

  @NotNull private V2UserInfo operatorUserInfo;

  @NotNull private V2UserInfo applicantUserInfo;

  /**
   * Required ids and status are checked before any field is set, so a null among them throws and
   * no instance is made; recipient, postscript, SDK application and operated type may be null.
   */
  public FriendAddApplicationInfo(
      @NotNull String operatorAccountId,
      @NotNull String applicantAccountId,
      @Nullable String recipientAccountId,
      @Nullable String postscript,
      @NotNull V2NIMFriendAddApplicationStatus status,
      long time,
      @Nullable V2NIMFriendAddApplication nimApplication,
      boolean unread,
      @Nullable BeenOperatedType beenOperatedType) {
    Intrinsics.checkNotNullParameter(operatorAccountId, "operatorAccountId");
    Intrinsics.checkNotNullParameter(applicantAccountId, "applicantAccountId");
    Intrinsics.checkNotNullParameter(status, "status");
    this.operatorAccountId = operatorAccountId;
    this.applicantAccountId = applicantAccountId;
    this.recipientAccountId = recipientAccountId;
    this.postscript = postscript;
    this.status = status;
    this.time = time;
    this.nimApplication = nimApplication;
    this.unread = unread;
    this.beenOperatedType = beenOperatedType;
    // Each wrapper gets only an id and a null profile, so its getAccountId and getUserInfoName
    // return that id and its other getters give null or 0 until a filled wrapper is set.
    this.operatorUserInfo = new V2UserInfo(operatorAccountId, null);
    this.applicantUserInfo = new V2UserInfo(this.applicantAccountId, null);
  }

  // Default-argument constructor: bit 0x100 of the mask leaves beenOperatedType null
  public FriendAddApplicationInfo(
      String operatorAccountId,
      String applicantAccountId,
      String recipientAccountId,
      String postscript,
      V2NIMFriendAddApplicationStatus status,
      long time,
      V2NIMFriendAddApplication nimApplication,
      boolean unread,
      BeenOperatedType beenOperatedType,
      int defaultsMask,
      DefaultConstructorMarker marker) {
    // Only bit 0x100 is tested: a mask of 0x100 or 0x1FF passes null, a mask of 0 or 0xFF passes
    // the given type; every other argument goes through unchanged and the marker is ignored.
    this(
        operatorAccountId,
        applicantAccountId,
        recipientAccountId,
        postscript,
        status,
        time,
        nimApplication,
        unread,
        (defaultsMask & 0x100) != 0 ? null : beenOperatedType);
  }

  // getters and setters

  @NotNull
  public final String getApplicantAccountId() {
    return applicantAccountId;
  }

  public final void setApplicantAccountId(@NotNull String applicantAccountId) {
    // Like the other non-null setters, this rejects null with an error labelled "<set-?>";
    // applicantUserInfo is not rebuilt and keeps the id it was made with.
    Intrinsics.checkNotNullParameter(applicantAccountId, "<set-?>");
    this.applicantAccountId = applicantAccountId;
  }

  @NotNull
  public final V2UserInfo getApplicantUserInfo() {
    return applicantUserInfo;
  }

  public final void setApplicantUserInfo(@NotNull V2UserInfo applicantUserInfo) {
    Intrinsics.checkNotNullParameter(applicantUserInfo, "<set-?>");
    this.applicantUserInfo = applicantUserInfo;
  }

  @Nullable
  public final BeenOperatedType getBeenOperatedType() {
    return beenOperatedType;
  }

  /**
   * Null is allowed, and it is what the masked constructor gives when bit 0x100 is set.
   */
  public final void setBeenOperatedType(@Nullable BeenOperatedType beenOperatedType) {
    this.beenOperatedType = beenOperatedType;
  }

  @Nullable
  public final V2NIMFriendAddApplication getNimApplication() {
    return nimApplication;
  }

  public final void setNimApplication(@Nullable V2NIMFriendAddApplication nimApplication) {
    this.nimApplication = nimApplication;
  }

  @NotNull
  public final String getOperatorAccountId() {
    return operatorAccountId;
  }

  /**
   * operatorUserInfo is not rebuilt here; replace it with setOperatorUserInfo to keep the two in
   * step.
   */
  public final void setOperatorAccountId(@NotNull String operatorAccountId) {
    Intrinsics.checkNotNullParameter(operatorAccountId, "<set-?>");
    this.operatorAccountId = operatorAccountId;
  }

  @NotNull
  public final V2UserInfo getOperatorUserInfo() {
    return operatorUserInfo;
  }

  public final void setOperatorUserInfo(@NotNull V2UserInfo operatorUserInfo) {
    Intrinsics.checkNotNullParameter(operatorUserInfo, "<set-?>");
    this.operatorUserInfo = operatorUserInfo;
  }

  @Nullable
  public final String getPostscript() {
    return postscript;
  }

  public final void setPostscript(@Nullable String postscript) {
    this.postscript = postscript;
  }

  @Nullable
  public final String getRecipientAccountId() {
    return recipientAccountId;
  }

  public final void setRecipientAccountId(@Nullable String recipientAccountId) {
    this.recipientAccountId = recipientAccountId;
  }

  @NotNull
  public final V2NIMFriendAddApplicationStatus getStatus() {
    return status;
  }

  public final void setStatus(@NotNull V2NIMFriendAddApplicationStatus status) {
    Intrinsics.checkNotNullParameter(status, "<set-?>");
    this.status = status;
  }

  /**
   * The value is stored exactly as passed; this class applies no unit or clock to it.
   */
  public final long getTime() {
    return time;
  }

  public final void setTime(long time) {
    this.time = time;
  }

  public final boolean getUnread() {
    return unread;
  }

  public final void setUnread(boolean unread) {
    this.unread = unread;
  }
}
