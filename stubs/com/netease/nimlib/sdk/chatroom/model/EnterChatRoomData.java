package com.netease.nimlib.sdk.chatroom.model;

/**
 * Stand-in for the IM SDK's chat-room enter params: only the app key.
 */
public class EnterChatRoomData {

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
