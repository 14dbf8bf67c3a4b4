/*
 * Names the two ways an application was acted on, agreed or rejected, and exposes them as a list
 * built once, in declaration order.
 */
package com.netease.yunxin.kit.corekit.im2.model;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BeenOperatedType {
  /// 同意
  AGREE,

  /// 拒绝
  REJECT;

  // Backing list for getEntries()
  private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static kotlin.enums.EnumEntries<BeenOperatedType> getEntries() {
    return $ENTRIES;
  }
}
