package com.netease.nimlib.sdk.v2.friend;

import com.netease.nimlib.sdk.v2.user.V2NIMUser;

/**
 * Stand-in for the IM SDK's friend record: an alias and the friend's profile.
 */
public class V2NIMFriend {
    private final String alias;
    private final V2NIMUser userProfile;

    public V2NIMFriend(String alias, V2NIMUser userProfile) {
        this.alias = alias;
        this.userProfile = userProfile;
    }

    public String getAlias() {
        return alias;
    }

    public V2NIMUser getUserProfile() {
        return userProfile;
    }
}
