/*
 * A singleton over the IM user service. It forwards listener registration unchanged and turns the
 * callback-based getUserList into a suspend function that returns ResultInfo.
 */
package com.netease.yunxin.kit.corekit.im2.provider

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.user.V2NIMUser
import com.netease.nimlib.sdk.v2.user.V2NIMUserListener
import com.netease.nimlib.sdk.v2.user.V2NIMUserService
import com.netease.yunxin.kit.corekit.model.ErrorMsg
import com.netease.yunxin.kit.corekit.model.ResultInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * User profiles through the IM user service.
 */
object V2UserInfoProvider {

  /**
   * Fetched from NIMClient on first use, then reused by every method.
   */
  private val userService: V2NIMUserService by lazy {
    NIMClient.getService(V2NIMUserService::class.java)
  }

  fun addUserListener(listener: V2NIMUserListener) {
    userService.addUserListener(listener)
  }

  fun removeUserListener(listener: V2NIMUserListener) {
    userService.removeUserListener(listener)
  }

  /**
   * On success this resumes with ResultInfo holding the list. On failure it resumes with a null
   * value, success false and an ErrorMsg with the error's code and description. Resuming a
   * continuation twice throws, so exactly one of these callbacks may run, once.
   */
  suspend fun getUserList(accountIds: List<String>): ResultInfo<List<V2NIMUser>?> =
    suspendCoroutine { continuation ->
      userService.getUserList(
        accountIds,
        { continuation.resume(ResultInfo(it)) },
        { continuation.resume(ResultInfo(null, false, ErrorMsg(it.code, it.desc))) }
      )
    }
}
