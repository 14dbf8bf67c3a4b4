package com.netease.yunxin.kit.corekit.im2.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.v2.friend.V2NIMFriend;
import com.netease.nimlib.sdk.v2.user.V2NIMUser;

import java.util.Objects;

import m50.k_2;
import m50.l_2;

import y00.g0;

/**
 * An account with its optional friend record and optional user. Equality and hashing use only the
 * account.
 */
public class UserWithFriend {
  @k_2 private String account;
  @l_2 private V2NIMFriend friend;
  @l_2 private V2NIMUser user;

  public UserWithFriend(@k_2 String account, @l_2 V2NIMFriend friend) {
    g0.p(account, "account");
    this.account = account;
    this.friend = friend;
  }

  // getters and setters

  @k_2
  public final String getAccount() {
    return this.account;
  }

  public final void setAccount(@k_2 String account) {
    g0.p(account, "<set-?>");
    this.account = account;
  }

  @l_2
  public final String getAlias() {
    // The alias is returned only when it is non-empty. An empty alias gives null, not "".
    return !TextUtils.isEmpty(this.friend != null ? this.friend.getAlias() : null)
        ? (this.friend.getAlias())
        : null;
  }

  @l_2
  public final String getAvatar() {
    return this.getUserInfo() != null ? this.getUserInfo().getAvatar() : null;
  }

  @k_2
  public final String getAvatarName() {
    return TextUtils.isEmpty(this.getUserInfo() != null ? this.getUserInfo().getName() : null)
        ? this.account
        : (this.getUserInfo().getName());
  }

  @l_2
  public final V2NIMFriend getFriend() {
    return this.friend;
  }

  public final void setFriend(@l_2 V2NIMFriend friend) {
    this.friend = friend;
  }

  @k_2
  public final String getName() {
    // Display name order is a non-empty alias, then a non-empty user name, then the account id, so
    // the result is never null.
    return !TextUtils.isEmpty(this.friend != null ? this.friend.getAlias() : null)
        ? (this.friend.getAlias())
        : (this.getUserInfo() != null
                && !TextUtils.isEmpty(
                    this.getUserInfo() != null ? this.getUserInfo().getName() : null)
            ? (this.getUserInfo().getName())
            : this.account);
  }

  @l_2
  public final V2NIMUser getUserInfo() {
    // A user set through setUserInfo takes priority over the profile held in the friend record.
    return this.user != null
        ? this.user
        : (this.friend != null ? this.friend.getUserProfile() : null);
  }

  public final void setUserInfo(@l_2 V2NIMUser user) {
    this.user = user;
  }

  @k_2
  public final String getUserName() {
    return this.getUserInfo() != null
            && !TextUtils.isEmpty(this.getUserInfo() != null ? this.getUserInfo().getName() : null)
        ? (this.getUserInfo().getName())
        : (this.account);
  }

  // override methods

  @Override
  public int hashCode() {
    return Objects.hash(new Object[] {this.account});
  }

  @Override
  public boolean equals(@l_2 Object other) {
    // The classes must match exactly, so a subclass instance never equals a plain UserWithFriend,
    // even with the same account.
    if (other != null && g0.g(this.getClass(), other.getClass())) {
      if (other == this) {
        return true;
      } else {
        UserWithFriend friend = (UserWithFriend) other;
        return TextUtils.equals(this.account, friend.account);
      }
    } else {
      return false;
    }
  }
}
