package com.netease.nimlib.sdk.v2.user;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's user service, kept in memory: profiles are those given to putUser
 * (which tells the listeners); getUserList answers the known ones among the ids asked for.
 */
public class V2NIMUserService {

    private final Map<String, V2NIMUser> users = new ConcurrentHashMap<>();
    private final List<V2NIMUserListener> listeners = new CopyOnWriteArrayList<>();

    public void addUserListener(V2NIMUserListener listener) {
        listeners.add(listener);
    }

    public void removeUserListener(V2NIMUserListener listener) {
        listeners.remove(listener);
    }

    public void putUser(V2NIMUser user) {
        users.put(user.getAccountId(), user);
        for (V2NIMUserListener listener : listeners) {
            listener.onUserProfileChanged(Collections.singletonList(user));
        }
    }

    public void getUserList(List<String> accountIds, V2NIMSuccessCallback<List<V2NIMUser>> success,
            V2NIMFailureCallback failure) {
        if (accountIds == null || accountIds.isEmpty()) {
            failure.onFailure(new V2NIMError(414, "no account ids"));
            return;
        }
        List<V2NIMUser> found = new ArrayList<>();
        for (String id : accountIds) {
            V2NIMUser user = id == null ? null : users.get(id);
            if (user != null) {
                found.add(user);
            }
        }
        success.onSuccess(found);
    }
}
