/*
 * Pairs a message cid with an int progress value; both can be changed after construction.
 */
package com.netease.yunxin.kit.corekit.im2.model;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class IMMessageProgress {

  //  消息 cid
  @NotNull private String messageCid;

  //  进度
  private int progress;

  /**
   * Only the cid is checked for null; progress is stored without any range check, so any int
   * passes through.
   */
  public IMMessageProgress(@NotNull String messageCid, int progress) {
    Intrinsics.checkNotNullParameter(messageCid, "messageCid");
    this.messageCid = messageCid;
    this.progress = progress;
  }

  // getters and setters

  @NotNull
  public final String getMessageCid() {
    return messageCid;
  }

  /**
   * Null is rejected with an error labelled "<set-?>".
   */
  public final void setMessageCid(@NotNull String messageCid) {
    Intrinsics.checkNotNullParameter(messageCid, "<set-?>");
    this.messageCid = messageCid;
  }

  public final int getProgress() {
    return progress;
  }

  public final void setProgress(int progress) {
    this.progress = progress;
  }
}
