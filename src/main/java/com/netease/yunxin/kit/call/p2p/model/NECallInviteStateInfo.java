package com.netease.yunxin.kit.call.p2p.model;

/**
 * Call engine event data, handed unchanged to the delegates.
 */
public class NECallInviteStateInfo {
}
