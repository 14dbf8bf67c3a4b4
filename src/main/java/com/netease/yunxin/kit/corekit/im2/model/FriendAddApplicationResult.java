/*
 * Carries one page of friend-add applications with the offset and finished flag reported alongside
 * it, plus an unread count. The constructor requires a non-null list and keeps that same list
 * object, so later changes to it show through getApplications.
 */
package com.netease.yunxin.kit.corekit.im2.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class FriendAddApplicationResult {

  //  申请列表
  @NotNull private List<FriendAddApplicationInfo> applications;

  //  偏移量
  private long offset;

  //  是否结束
  private boolean finished;

  //  未读数量
  private int unreadCount;

  /**
   * unreadCount is not a parameter, so it starts at 0 and changes only through setUnreadCount;
   * nothing here counts the unread flags in the list.
   */
  public FriendAddApplicationResult(
      @NotNull List<FriendAddApplicationInfo> applications, long offset, boolean finished) {
    Intrinsics.checkNotNullParameter(applications, "applications");
    this.applications = applications;
    this.offset = offset;
    this.finished = finished;
  }

  // getters and setters

  @NotNull
  public final List<FriendAddApplicationInfo> getApplications() {
    return applications;
  }

  public final void setApplications(@NotNull List<FriendAddApplicationInfo> applications) {
    Intrinsics.checkNotNullParameter(applications, "<set-?>");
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
