package com.netease.nimlib.v2.chatroom.model;

/**
 * Stand-in for the IM SDK's V2 chat-room enter params: only the app key.
 */
public class V2EnterChatroomParams {

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
