package com.netease.yunxin.kit.corekit.im2.model;

import kotlin.enums.a_2;

import m50.k_2;

/**
 * Outcome of acting on a friend add application, either agreed or rejected.
 */
public enum BeenOperatedType {
  /// 同意
  AGREE,

  /// 拒绝
  REJECT;

  // Backing list for getEntries()
  private static final n00.a_2 $ENTRIES = a_2.c(values());

  @k_2
  public static n00.a_2<BeenOperatedType> getEntries() {
    return $ENTRIES;
  }
}
