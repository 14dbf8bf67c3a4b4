package com.netease.nimlib.sdk.v2.user;

import java.util.List;

/**
 * Stand-in for the IM SDK's user listener.
 */
public interface V2NIMUserListener {
    void onUserProfileChanged(List<V2NIMUser> users);

    void onBlockListAdded(V2NIMUser user);

    void onBlockListRemoved(String accountId);
}
