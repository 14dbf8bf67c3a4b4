package com.netease.nimlib.sdk.v2.team.enums;

/**
 * Stand-in for the IM SDK's team type.
 */
public enum V2NIMTeamType {
    INVALID, ADVANCED, SUPER
}
