/*
 * Combines an account id with an optional SDK friend record and an optional user profile to give
 * display values. getUserInfo picks the profile: one set through setUserInfo wins, otherwise the
 * friend's own profile, otherwise null; getAvatar, getAvatarName, getName and getUserName all read
 * through it. The name getters fall back step by step and end at the account id, so none of them
 * returns null. Equality and hash use only the account id.
 */
package com.netease.yunxin.kit.corekit.im2.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.v2.friend.V2NIMFriend;
import com.netease.nimlib.sdk.v2.user.V2NIMUser;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class UserWithFriend {
  @NotNull private String account;
  @Nullable private V2NIMFriend friend;
  @Nullable private V2NIMUser user;

  public UserWithFriend(@NotNull String account, @Nullable V2NIMFriend friend) {
    Intrinsics.checkNotNullParameter(account, "account");
    this.account = account;
    this.friend = friend;
  }

  // getters and setters

  @NotNull
  public final String getAccount() {
    return this.account;
  }

  public final void setAccount(@NotNull String account) {
    Intrinsics.checkNotNullParameter(account, "<set-?>");
    this.account = account;
  }

  @Nullable
  public final String getAlias() {
    // An empty alias is reported as null, so callers see one value for a missing alias.
    return !TextUtils.isEmpty(this.friend != null ? this.friend.getAlias() : null)
        ? (this.friend.getAlias())
        : null;
  }

  @Nullable
  public final String getAvatar() {
    return this.getUserInfo() != null ? this.getUserInfo().getAvatar() : null;
  }

  @NotNull
  public final String getAvatarName() {
    // Ignores the alias, unlike getName: profile name if non-empty, else the account, the same
    // result getUserName gives.
    return TextUtils.isEmpty(this.getUserInfo() != null ? this.getUserInfo().getName() : null)
        ? this.account
        : (this.getUserInfo().getName());
  }

  @Nullable
  public final V2NIMFriend getFriend() {
    return this.friend;
  }

  public final void setFriend(@Nullable V2NIMFriend friend) {
    this.friend = friend;
  }

  @NotNull
  public final String getName() {
    // Order is non-empty friend alias, then non-empty profile name, then account; e.g. alias ""
    // with profile name "Ann" gives "Ann", and with no profile at all gives the account.
    return !TextUtils.isEmpty(this.friend != null ? this.friend.getAlias() : null)
        ? (this.friend.getAlias())
        : (this.getUserInfo() != null
                && !TextUtils.isEmpty(
                    this.getUserInfo() != null ? this.getUserInfo().getName() : null)
            ? (this.getUserInfo().getName())
            : this.account);
  }

  @Nullable
  public final V2NIMUser getUserInfo() {
    // Calling setUserInfo(null) makes the friend's profile the source again.
    return this.user != null
        ? this.user
        : (this.friend != null ? this.friend.getUserProfile() : null);
  }

  public final void setUserInfo(@Nullable V2NIMUser user) {
    this.user = user;
  }

  @NotNull
  public final String getUserName() {
    return this.getUserInfo() != null
            && !TextUtils.isEmpty(this.getUserInfo() != null ? this.getUserInfo().getName() : null)
        ? (this.getUserInfo().getName())
        : (this.account);
  }

  // override methods

  @Override
  public int hashCode() {
    // Hashes only the account, matching equals, so instances with the same account but a different
    // friend or profile count as the same key in sets and maps.
    return Objects.hash(new Object[] {this.account});
  }

  @Override
  public boolean equals(@Nullable Object other) {
    // The exact-class check means a subclass instance never equals a plain UserWithFriend, even
    // with the same account.
    if (other != null && Intrinsics.areEqual(this.getClass(), other.getClass())) {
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
