/*
 * Lists the friend verification kinds and converts numeric codes to them through the Companion
 * singleton.
 */
package com.netease.yunxin.kit.corekit.im2.model;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum FriendVerifyType {
  /// 未知
  None,
  /// 直接添加好友
  DirectAdd,
  /// 需要验证, 请求验证
  VerifyRequest,
  /// 同意添加好友（回调用）
  AgreeAdd,
  /// 拒绝添加好友（回调用）
  RejectAdd;

  // Backing list for getEntries()
  private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull public static final Companion Companion = new Companion(null);

  @NotNull
  public static kotlin.enums.EnumEntries<FriendVerifyType> getEntries() {
    return $ENTRIES;
  }

  public static final class Companion {
    /**
     * The marker-taking constructor only delegates to the private one; the one instance used is
     * the static Companion field.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {}

    // Maps a numeric value to its type; unknown values give None
    @NotNull
    public final FriendVerifyType getFromValue(int value) {
      // Codes 1 to 4 map to the types after None in declaration order, e.g. 3 gives AgreeAdd; any
      // other value, including 0, 5 or a negative number, gives None.
      switch (value) {
        case 1:
          return FriendVerifyType.DirectAdd;
        case 2:
          return FriendVerifyType.VerifyRequest;
        case 3:
          return FriendVerifyType.AgreeAdd;
        case 4:
          return FriendVerifyType.RejectAdd;
        default:
          return FriendVerifyType.None;
      }
    }
  }
}
