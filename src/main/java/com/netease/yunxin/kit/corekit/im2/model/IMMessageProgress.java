package com.netease.yunxin.kit.corekit.im2.model;

import m50.k_2;

import y00.g0;

/**
 * Progress for one message, keyed by its cid. The value is stored as given, with no range check.
 */
public final class IMMessageProgress {

  //  消息 cid
  @k_2 private String messageCid;

  //  进度
  private int progress;

  public IMMessageProgress(@k_2 String messageCid, int progress) {
    g0.p(messageCid, "messageCid");
    this.messageCid = messageCid;
    this.progress = progress;
  }

  // getters and setters

  @k_2
  public final String getMessageCid() {
    return messageCid;
  }

  public final void setMessageCid(@k_2 String messageCid) {
    g0.p(messageCid, "<set-?>");
    this.messageCid = messageCid;
  }

  public final int getProgress() {
    return progress;
  }

  public final void setProgress(int progress) {
    this.progress = progress;
  }
}
