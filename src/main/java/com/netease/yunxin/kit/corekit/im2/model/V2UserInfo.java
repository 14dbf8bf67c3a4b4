/*
 * Wraps an account id and a possibly null SDK user profile, so callers can ask for profile values
 * without null checks. Each getter reads the profile when present and otherwise returns null for
 * text, 0 for gender and 0L for times. Only getAccountId and getUserInfoName fall back to the
 * stored account, so neither returns null. Both fields are final, so a changed profile needs a new
 * wrapper.
 */
package com.netease.yunxin.kit.corekit.im2.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.v2.user.V2NIMUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class V2UserInfo {
  @NotNull private final String account;
  @Nullable private final V2NIMUser userInfo;

  public V2UserInfo(@NotNull String account, @Nullable V2NIMUser userInfo) {
    Intrinsics.checkNotNullParameter(account, "account");
    this.account = account;
    this.userInfo = userInfo;
  }

  // getters

  @NotNull
  public final String getAccountId() {
    // The profile's id wins over the stored account; the account is used when the profile is
    // absent or its id is null.
    String id = this.userInfo != null ? (this.userInfo.getAccountId()) : null;
    return id != null ? id : this.account;
  }

  @Nullable
  public final String getAvatar() {
    return this.userInfo != null ? (this.userInfo.getAvatar()) : null;
  }

  @Nullable
  public final String getBirthday() {
    return this.userInfo != null ? (this.userInfo.getBirthday()) : null;
  }

  public final long getCreateTime() {
    return this.userInfo != null ? (this.userInfo.getCreateTime()) : 0L;
  }

  @Nullable
  public final String getEmail() {
    return this.userInfo != null ? (this.userInfo.getEmail()) : null;
  }

  public final int getGender() {
    return this.userInfo != null ? (this.userInfo.getGender()) : 0;
  }

  @Nullable
  public final String getMobile() {
    return this.userInfo != null ? (this.userInfo.getMobile()) : null;
  }

  @Nullable
  public final V2NIMUser getNIMUserInfo() {
    return this.userInfo;
  }

  @Nullable
  public final String getName() {
    return this.userInfo != null ? (this.userInfo.getName()) : null;
  }

  @Nullable
  public final String getServerExtension() {
    return this.userInfo != null ? (this.userInfo.getServerExtension()) : null;
  }

  @Nullable
  public final String getSign() {
    return this.userInfo != null ? (this.userInfo.getSign()) : null;
  }

  public final long getUpdateTime() {
    return this.userInfo != null ? (this.userInfo.getUpdateTime()) : 0L;
  }

  @NotNull
  public final String getUserInfoName() {
    // An empty or null name falls through to the id, e.g. a profile with name "" and a null id,
    // wrapped with account "u1", gives "u1".
    if (!TextUtils.isEmpty(this.userInfo != null ? (this.userInfo.getName()) : null)) {
      return this.userInfo.getName();
    }
    String id = this.userInfo != null ? (this.userInfo.getAccountId()) : null;
    return id != null ? id : this.account;
  }
}
