package com.netease.yunxin.kit.call.common;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.avsignalling.V2NIMSignallingService;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingRoomInfo;
import com.netease.yunxin.kit.call.common.callback.Callback;

/**
 * Signalling calls in the call kit's callback form.
 */
public final class NimSignallingWrapper {

    private NimSignallingWrapper() {
    }

    /**
     * Success gives code 200 with the room; failure gives the error's code and description.
     */
    public static void getRoomInfoByChannelName(String channelName, Callback<V2NIMSignallingRoomInfo> callback) {
        NIMClient.getService(V2NIMSignallingService.class).getRoomInfoByChannelName(channelName,
                room -> callback.onResult(200, null, room),
                error -> callback.onResult(error.getCode(), error.getDesc(), null));
    }
}
