package com.netease.nimlib.sdk.v2.auth;

import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;

/**
 * Stand-in for the IM SDK's login listener.
 */
public interface V2NIMLoginListener {
    void onLoginStatus(V2NIMLoginStatus status);
}
