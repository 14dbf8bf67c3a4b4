package com.netease.nimlib.config;

import java.util.List;

/**
 * Stand-in for the IM SDK's private-deployment config: holds the chat-room default links the app was given.
 */
public final class PrivateConfigStore {

    private static volatile List<String> chatRoomDefaultLinks;

    public static List<String> getChatRoomDefaultLinks() {
        return chatRoomDefaultLinks;
    }

    public static void setChatRoomDefaultLinks(List<String> links) {
        chatRoomDefaultLinks = links;
    }
}
