package com.netease.nimlib.sdk;

/**
 * Stand-in for the IM SDK's init options: only the service region that the chat-room link selector reads.
 */
public class SDKOptions {

    public NIMAppServiceRegion appServiceRegion = NIMAppServiceRegion.DEFAULT;
}
