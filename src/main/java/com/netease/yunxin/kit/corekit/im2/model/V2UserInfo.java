package com.netease.yunxin.kit.corekit.im2.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.v2.user.V2NIMUser;

import m50.k_2;
import m50.l_2;

import y00.g0;

/**
 * Read-only view over an optional NIM user. Every getter copes with a null user by returning null,
 * 0 or the account.
 */
public final class V2UserInfo {
  @k_2 private final String account;
  @l_2 private final V2NIMUser userInfo;

  public V2UserInfo(@k_2 String account, @l_2 V2NIMUser userInfo) {
    g0.p(account, "account");
    this.account = account;
    this.userInfo = userInfo;
  }

  // getters

  @k_2
  public final String getAccountId() {
    // The NIM user's own id wins. The constructor account is used only when that id is null, so an
    // empty id is returned as is.
    String id = this.userInfo != null ? (this.userInfo.getAccountId()) : null;
    return id != null ? id : this.account;
  }

  @l_2
  public final String getAvatar() {
    return this.userInfo != null ? (this.userInfo.getAvatar()) : null;
  }

  @l_2
  public final String getBirthday() {
    return this.userInfo != null ? (this.userInfo.getBirthday()) : null;
  }

  public final long getCreateTime() {
    // 0 here means there is no NIM user, not a real timestamp. The same holds for getUpdateTime.
    return this.userInfo != null ? (this.userInfo.getCreateTime()) : 0L;
  }

  @l_2
  public final String getEmail() {
    return this.userInfo != null ? (this.userInfo.getEmail()) : null;
  }

  public final int getGender() {
    return this.userInfo != null ? (this.userInfo.getGender()) : 0;
  }

  @l_2
  public final String getMobile() {
    return this.userInfo != null ? (this.userInfo.getMobile()) : null;
  }

  @l_2
  public final V2NIMUser getNIMUserInfo() {
    return this.userInfo;
  }

  @l_2
  public final String getName() {
    return this.userInfo != null ? (this.userInfo.getName()) : null;
  }

  @l_2
  public final String getServerExtension() {
    return this.userInfo != null ? (this.userInfo.getServerExtension()) : null;
  }

  @l_2
  public final String getSign() {
    return this.userInfo != null ? (this.userInfo.getSign()) : null;
  }

  public final long getUpdateTime() {
    return this.userInfo != null ? (this.userInfo.getUpdateTime()) : 0L;
  }

  @k_2
  public final String getUserInfoName() {
    // Returns the name if it is non-empty, else the NIM user id, else the account. An empty id is
    // not replaced by the account.
    if (!TextUtils.isEmpty(this.userInfo != null ? (this.userInfo.getName()) : null)) {
      return this.userInfo.getName();
    }
    String id = this.userInfo != null ? (this.userInfo.getAccountId()) : null;
    return id != null ? id : this.account;
  }
}
