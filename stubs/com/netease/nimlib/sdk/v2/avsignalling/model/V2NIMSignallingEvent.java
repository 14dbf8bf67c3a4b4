package com.netease.nimlib.sdk.v2.avsignalling.model;

import com.netease.nimlib.sdk.v2.avsignalling.enums.V2NIMSignallingEventType;

/**
 * Stand-in for the IM SDK's signalling event: type, channel, operator and request id.
 */
public class V2NIMSignallingEvent {
    private final V2NIMSignallingEventType eventType;
    private final V2NIMSignallingChannelInfo channelInfo;
    private final String operatorAccountId;
    private final String requestId;

    public V2NIMSignallingEvent(V2NIMSignallingEventType eventType, V2NIMSignallingChannelInfo channelInfo,
            String operatorAccountId, String requestId) {
        this.eventType = eventType;
        this.channelInfo = channelInfo;
        this.operatorAccountId = operatorAccountId;
        this.requestId = requestId;
    }

    public V2NIMSignallingEventType getEventType() {
        return eventType;
    }

    public V2NIMSignallingChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getOperatorAccountId() {
        return operatorAccountId;
    }

    public String getRequestId() {
        return requestId;
    }
}
