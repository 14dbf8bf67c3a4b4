package com.netease.nimlib.sdk.v2.setting;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.setting.enums.V2NIMP2PMessageMuteMode;
import com.netease.nimlib.sdk.v2.setting.enums.V2NIMTeamMessageMuteMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM SDK's setting service, kept in memory: mute modes by account id and by team
 * id (an empty id fails with 414); a conversation is muted when either map holds a mode other than OFF for its id.
 */
public class V2NIMSettingService {

    private final Map<String, V2NIMP2PMessageMuteMode> p2pModes = new ConcurrentHashMap<>();
    private final Map<String, V2NIMTeamMessageMuteMode> teamModes = new ConcurrentHashMap<>();

    public boolean getConversationMuteStatus(String conversationId) {
        V2NIMP2PMessageMuteMode p2p = p2pModes.get(conversationId);
        V2NIMTeamMessageMuteMode team = teamModes.get(conversationId);
        return (p2p != null && p2p != V2NIMP2PMessageMuteMode.OFF)
                || (team != null && team != V2NIMTeamMessageMuteMode.OFF);
    }

    public V2NIMP2PMessageMuteMode getP2PMessageMuteMode(String accountId) {
        V2NIMP2PMessageMuteMode mode = p2pModes.get(accountId);
        return mode == null ? V2NIMP2PMessageMuteMode.OFF : mode;
    }

    public V2NIMTeamMessageMuteMode getTeamMessageMuteMode(String teamId, V2NIMTeamType teamType) {
        V2NIMTeamMessageMuteMode mode = teamModes.get(teamId);
        return mode == null ? V2NIMTeamMessageMuteMode.OFF : mode;
    }

    public void setP2PMessageMuteMode(String accountId, V2NIMP2PMessageMuteMode muteMode,
            V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        if (accountId == null || accountId.isEmpty()) {
            failure.onFailure(new V2NIMError(414, "account id is empty"));
            return;
        }
        p2pModes.put(accountId, muteMode);
        success.onSuccess(null);
    }

    public void setTeamMessageMuteMode(String teamId, V2NIMTeamType teamType, V2NIMTeamMessageMuteMode muteMode,
            V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        if (teamId == null || teamId.isEmpty()) {
            failure.onFailure(new V2NIMError(414, "team id is empty"));
            return;
        }
        teamModes.put(teamId, muteMode);
        success.onSuccess(null);
    }
}
