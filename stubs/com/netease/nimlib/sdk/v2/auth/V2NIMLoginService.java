/*
 * Keeps login state in fields and runs the listeners and callbacks on the caller's thread before
 * login or logout returns, while the IM SDK answers asynchronously once its server replies.
 */
package com.netease.nimlib.sdk.v2.auth;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's login service, kept in memory: login takes any non-empty account and
 * token (no server checks them), logout clears the account; listeners hear each status change.
 */
public class V2NIMLoginService {

    private final List<V2NIMLoginListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String account;
    private volatile V2NIMLoginStatus status = V2NIMLoginStatus.LOGOUT;

    public void addLoginListener(V2NIMLoginListener listener) {
        listeners.add(listener);
    }

    public void removeLoginListener(V2NIMLoginListener listener) {
        listeners.remove(listener);
    }

    public V2NIMLoginStatus getLoginStatus() {
        return status;
    }

    public String currentAccount() {
        return account;
    }

    public void login(String accountId, String token, V2NIMLoginOption option,
            V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        if (accountId == null || accountId.isEmpty() || token == null || token.isEmpty()) {
            failure.onFailure(new V2NIMError(414, "account or token is empty"));
            return;
        }
        account = accountId;
        setStatus(V2NIMLoginStatus.LOGINED);
        success.onSuccess(null);
    }

    public void logout(V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        account = null;
        setStatus(V2NIMLoginStatus.LOGOUT);
        success.onSuccess(null);
    }

    private void setStatus(V2NIMLoginStatus newStatus) {
        status = newStatus;
        for (V2NIMLoginListener listener : listeners) {
            listener.onLoginStatus(newStatus);
        }
    }
}
