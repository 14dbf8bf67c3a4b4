package com.netease.yunxin.kit.corekit.im2.model;

import java.util.List;

import m50.k_2;

import y00.g0;

/**
 * A page of friend add applications with its offset, an end flag and an unread count.
 */
public final class FriendAddApplicationResult {

  //  申请列表
  @k_2 private List<FriendAddApplicationInfo> applications;

  //  偏移量
  private long offset;

  //  是否结束
  private boolean finished;

  //  未读数量
  private int unreadCount;

  /**
   * The constructor does not set unreadCount, so it stays 0 until setUnreadCount is called.
   */
  public FriendAddApplicationResult(
      @k_2 List<FriendAddApplicationInfo> applications, long offset, boolean finished) {
    g0.p(applications, "applications");
    this.applications = applications;
    this.offset = offset;
    this.finished = finished;
  }

  // getters and setters

  @k_2
  public final List<FriendAddApplicationInfo> getApplications() {
    return applications;
  }

  public final void setApplications(@k_2 List<FriendAddApplicationInfo> applications) {
    g0.p(applications, "<set-?>");
    this.applications = applications;
  }

  public final boolean getFinished() {
    return finished;
  }

  public final void setFinished(boolean finished) {
    this.finished = finished;
  }

  public final long getOffset() {
    return offset;
  }

  public final void setOffset(long offset) {
    this.offset = offset;
  }

  public final int getUnreadCount() {
    return unreadCount;
  }

  public final void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }
}
