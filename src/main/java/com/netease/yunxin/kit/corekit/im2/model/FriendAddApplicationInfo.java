package com.netease.yunxin.kit.corekit.im2.model;

import com.netease.nimlib.sdk.v2.friend.V2NIMFriendAddApplication;
import com.netease.nimlib.sdk.v2.friend.enums.V2NIMFriendAddApplicationStatus;

import m50.k_2;
import m50.l_2;

import y00.g0;
import y00.v;

/**
 * One friend add application with its parties, status, time and read state, plus user info
 * wrappers for the operator and the applicant.
 */
public final class FriendAddApplicationInfo {

  //  操作者id
  @k_2 private String operatorAccountId;

  //  申请人id
  @k_2 private String applicantAccountId;

  //  被申请人id
  @l_2 private String recipientAccountId;

  //  附言
  @l_2 private String postscript;

  //  状态
  @k_2 private V2NIMFriendAddApplicationStatus status;

  //  时间
  private long time;

  //  数据
  @l_2 private V2NIMFriendAddApplication nimApplication;

  //  是否未读
  private boolean unread;

  //  被操作类型
  @l_2 private BeenOperatedType beenOperatedType;

  @k_2 private V2UserInfo operatorUserInfo;

  @k_2 private V2UserInfo applicantUserInfo;

  public FriendAddApplicationInfo(
      @k_2 String operatorAccountId,
      @k_2 String applicantAccountId,
      @l_2 String recipientAccountId,
      @l_2 String postscript,
      @k_2 V2NIMFriendAddApplicationStatus status,
      long time,
      @l_2 V2NIMFriendAddApplication nimApplication,
      boolean unread,
      @l_2 BeenOperatedType beenOperatedType) {
    g0.p(operatorAccountId, "operatorAccountId");
    g0.p(applicantAccountId, "applicantAccountId");
    g0.p(status, "status");
    this.operatorAccountId = operatorAccountId;
    this.applicantAccountId = applicantAccountId;
    this.recipientAccountId = recipientAccountId;
    this.postscript = postscript;
    this.status = status;
    this.time = time;
    this.nimApplication = nimApplication;
    this.unread = unread;
    this.beenOperatedType = beenOperatedType;
    // The wrappers are built from the ids given here with no NIM user, so their getUserInfoName
    // returns the account id until a setter replaces them.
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
      v marker) {
    // Only bit 0x100 of the mask is read, and every other argument is passed through unchanged.
    // Any other bits, and the marker, have no effect.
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

  @k_2
  public final String getApplicantAccountId() {
    return applicantAccountId;
  }

  /**
   * This does not rebuild applicantUserInfo, so call setApplicantUserInfo as well to keep the id
   * and the wrapper in step.
   */
  public final void setApplicantAccountId(@k_2 String applicantAccountId) {
    g0.p(applicantAccountId, "<set-?>");
    this.applicantAccountId = applicantAccountId;
  }

  @k_2
  public final V2UserInfo getApplicantUserInfo() {
    return applicantUserInfo;
  }

  public final void setApplicantUserInfo(@k_2 V2UserInfo applicantUserInfo) {
    g0.p(applicantUserInfo, "<set-?>");
    this.applicantUserInfo = applicantUserInfo;
  }

  @l_2
  public final BeenOperatedType getBeenOperatedType() {
    return beenOperatedType;
  }

  public final void setBeenOperatedType(@l_2 BeenOperatedType beenOperatedType) {
    this.beenOperatedType = beenOperatedType;
  }

  @l_2
  public final V2NIMFriendAddApplication getNimApplication() {
    return nimApplication;
  }

  public final void setNimApplication(@l_2 V2NIMFriendAddApplication nimApplication) {
    this.nimApplication = nimApplication;
  }

  @k_2
  public final String getOperatorAccountId() {
    return operatorAccountId;
  }

  /**
   * This does not rebuild operatorUserInfo, so call setOperatorUserInfo as well to keep the id and
   * the wrapper in step.
   */
  public final void setOperatorAccountId(@k_2 String operatorAccountId) {
    g0.p(operatorAccountId, "<set-?>");
    this.operatorAccountId = operatorAccountId;
  }

  @k_2
  public final V2UserInfo getOperatorUserInfo() {
    return operatorUserInfo;
  }

  public final void setOperatorUserInfo(@k_2 V2UserInfo operatorUserInfo) {
    g0.p(operatorUserInfo, "<set-?>");
    this.operatorUserInfo = operatorUserInfo;
  }

  @l_2
  public final String getPostscript() {
    return postscript;
  }

  public final void setPostscript(@l_2 String postscript) {
    this.postscript = postscript;
  }

  @l_2
  public final String getRecipientAccountId() {
    return recipientAccountId;
  }

  public final void setRecipientAccountId(@l_2 String recipientAccountId) {
    this.recipientAccountId = recipientAccountId;
  }

  @k_2
  public final V2NIMFriendAddApplicationStatus getStatus() {
    return status;
  }

  public final void setStatus(@k_2 V2NIMFriendAddApplicationStatus status) {
    g0.p(status, "<set-?>");
    this.status = status;
  }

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
