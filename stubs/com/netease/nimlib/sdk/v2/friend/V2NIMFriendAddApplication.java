package com.netease.nimlib.sdk.v2.friend;

/**
 * Stand-in for the IM SDK's friend add application: a plain bean.
 */
public class V2NIMFriendAddApplication {
}
