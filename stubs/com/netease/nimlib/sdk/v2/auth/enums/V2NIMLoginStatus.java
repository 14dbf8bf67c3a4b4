package com.netease.nimlib.sdk.v2.auth.enums;

/**
 * Stand-in for the IM SDK's login status.
 */
public enum V2NIMLoginStatus {
    LOGOUT, LOGINED, LOGINING
}
