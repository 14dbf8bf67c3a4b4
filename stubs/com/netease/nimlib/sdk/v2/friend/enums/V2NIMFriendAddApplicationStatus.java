package com.netease.nimlib.sdk.v2.friend.enums;

/**
 * Stand-in for the IM SDK's friend add application status.
 */
public enum V2NIMFriendAddApplicationStatus {
    INIT, AGREED, REJECTED, EXPIRED
}
