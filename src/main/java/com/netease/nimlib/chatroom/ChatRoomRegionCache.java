package com.netease.nimlib.chatroom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat-room LBS region persisted per app key.
 */
public final class ChatRoomRegionCache {

	private static final Map<String, String> regions = new ConcurrentHashMap<>();

	public static String getRegion(String appKey) {
		return appKey == null ? null : regions.get(appKey);
	}

	/**
	 * Persists the LBS region of the app key; a null region clears it.
	 */
	public static void putRegion(String appKey, String region) {
		if (region == null) {
			regions.remove(appKey);
		} else {
			regions.put(appKey, region);
		}
	}
}
