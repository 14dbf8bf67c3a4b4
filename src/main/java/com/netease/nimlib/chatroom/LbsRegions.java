package com.netease.nimlib.chatroom;

/**
 * LBS regions the chat-room link tables know.
 */
public final class LbsRegions {

	public static boolean isValid(String region) {
		return "CN".equals(region) || "SG".equals(region);
	}
}
