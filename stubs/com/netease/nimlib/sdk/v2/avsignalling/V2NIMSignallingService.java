package com.netease.nimlib.sdk.v2.avsignalling;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.avsignalling.model.V2NIMSignallingRoomInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM SDK's signalling service, kept in memory: rooms given to putRoom, looked up
 * by channel name; an unknown name fails with 404.
 */
public class V2NIMSignallingService {

    private final Map<String, V2NIMSignallingRoomInfo> rooms = new ConcurrentHashMap<>();

    public void putRoom(V2NIMSignallingRoomInfo room) {
        rooms.put(room.getChannelInfo().getChannelName(), room);
    }

    public void getRoomInfoByChannelName(String channelName, V2NIMSuccessCallback<V2NIMSignallingRoomInfo> success,
            V2NIMFailureCallback failure) {
        V2NIMSignallingRoomInfo room = channelName == null ? null : rooms.get(channelName);
        if (room == null) {
            failure.onFailure(new V2NIMError(404, "room not found: " + channelName));
        } else {
            success.onSuccess(room);
        }
    }
}
