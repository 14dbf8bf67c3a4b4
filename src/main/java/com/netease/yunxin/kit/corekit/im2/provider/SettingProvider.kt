/*
 * Thin singleton over the SDK setting service that reads and changes mute state for conversations,
 * one-to-one chats and teams, and passes status-bar notification settings to the client. Reads
 * return synchronously from the service. Each setter forwards the service's success and error
 * handlers to an optional FetchCallback, so a caller that passes none gets no result.
 */
package com.netease.yunxin.kit.corekit.im2.provider

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.v2.setting.V2NIMSettingService
import com.netease.nimlib.sdk.v2.setting.enums.V2NIMP2PMessageMuteMode
import com.netease.nimlib.sdk.v2.setting.enums.V2NIMTeamMessageMuteMode
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamType
import com.netease.yunxin.kit.corekit.im2.extend.FetchCallback

object SettingProvider {
  /**
   * The service is looked up from NIMClient on first use rather than when the object loads.
   */
  private val settingService: V2NIMSettingService by lazy {
    NIMClient.getService(
      V2NIMSettingService::class.java
    )
  }

  fun getConversationMuteStatus(conversationId: String): Boolean {
    return settingService.getConversationMuteStatus(conversationId)
  }

  fun getP2PMessageMuteMode(accountId: String): V2NIMP2PMessageMuteMode {
    return settingService.getP2PMessageMuteMode(accountId)
  }

  fun getTeamMessageMuteMode(
    teamId: String,
    teamType: V2NIMTeamType
  ): V2NIMTeamMessageMuteMode {
    // The team type is passed together with the id to select the team.
    return settingService.getTeamMessageMuteMode(teamId, teamType)
  }

  fun setP2PMessageMuteMode(
    accountId: String,
    muteMode: V2NIMP2PMessageMuteMode,
    callback: FetchCallback<Void>? = null
  ) {
    settingService.setP2PMessageMuteMode(
      accountId,
      muteMode,
      {
        callback?.onSuccess(it)
      },
      {
        // The error's code and desc are passed through unchanged, with no fallback code here.
        callback?.onError(it.code, it.desc)
      }
    )
  }

  fun setTeamMessageMuteMode(
    teamId: String,
    teamType: V2NIMTeamType,
    muteMode: V2NIMTeamMessageMuteMode,
    callback: FetchCallback<Void>? = null
  ) {
    settingService.setTeamMessageMuteMode(
      teamId,
      teamType,
      muteMode,
      {
        callback?.onSuccess(it)
      },
      {
        callback?.onError(it.code, it.desc)
      }
    )
  }

  @JvmStatic
  fun updateStatusBarNotificationConfig(config: StatusBarNotificationConfig) {
    // This goes straight to NIMClient rather than through the setting service.
    NIMClient.updateStatusBarNotificationConfig(config)
  }
}
