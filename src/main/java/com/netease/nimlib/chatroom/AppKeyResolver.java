package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.v2.chatroom.model.V2EnterChatroomParams;

/**
 * 聊天室AppKey解析工具类。
 *
 * <p>优先从入房参数获取 AppKey，取不到时读取当前应用配置。</p>
 *
 */
public final class AppKeyResolver {

	/**
     * 从入房参数解析应用 AppKey。
     *
     * @param data 入房参数，为空或未设置 AppKey 时读取当前应用配置
     * @return 应用 AppKey；本地应用配置不存在时返回空字符串，不返回 null
     */
	public static String resolveAppKey(@Nullable EnterChatRoomData data) {
		// An app key that is empty in data counts as unset and falls back to the SDK-wide key.
		if (data == null || TextUtils.isEmpty(data.getAppKey())) {
			return orEmpty(SdkContext.getAppKey());
		}
		return data.getAppKey();
	}

	/**
	 * 从 V2 入房参数解析应用 AppKey。
	 *
	 * @param data V2 入房参数，为空时返回空字符串
	 * @return 应用 AppKey；不存在时返回空字符串，不返回 null
	 */
	public static String resolveAppKeyFromV2(@Nullable V2EnterChatroomParams data) {
		// Unlike resolveAppKey, there is no fallback to SdkContext here; a missing key yields "".
		if (data == null) {
			return "";
		}
		return orEmpty(data.getAppKey());
	}

	/**
	 * 将空 AppKey 规范为空字符串。
	 *
	 * @param appKey 应用 AppKey，可能为 null
	 * @return 有效 AppKey；为空时返回空字符串，不返回 null
	 */
	private static String orEmpty(String appKey) {
		return TextUtils.isEmpty(appKey) ? "" : appKey;
	}
}
