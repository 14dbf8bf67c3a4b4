package com.netease.nimlib.sdk.v2.setting.enums;

/**
 * Stand-in for the IM SDK's one-to-one mute mode.
 */
public enum V2NIMP2PMessageMuteMode {
    OFF, ON
}
