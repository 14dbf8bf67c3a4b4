package com.netease.nimlib.sdk.v2.setting.enums;

/**
 * Stand-in for the IM SDK's team mute mode.
 */
public enum V2NIMTeamMessageMuteMode {
    OFF, ON, NORMAL_ON
}
