/*
 * Wraps the SDK login service as a singleton and keeps a cached copy of the logged-in user's
 * profile. A successful login reports success to the caller, starts a background fetch of the
 * account's profile, and registers a profile listener that replaces the cache whenever the current
 * account's profile changes. Logout unregisters that listener and clears the cache. SDK failures
 * reach the callback as code and description, with errorCode and a fixed message when no error
 * object is given.
 */
package com.netease.yunxin.kit.corekit.im2.provider

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption
import com.netease.nimlib.sdk.v2.user.V2NIMUser
import com.netease.nimlib.sdk.v2.user.V2NIMUserListener
import com.netease.yunxin.kit.corekit.im2.extend.FetchCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LoginProvider {
  /**
   * Code passed to callbacks when the SDK failure handler receives a null error.
   */
  const val errorCode = -1
  private var userListener: V2NIMUserListener? = null

  /**
   * Null until updateCurrentUser or setCurrentUser fills it; logout resets it to null.
   */
  private var currentUser: V2NIMUser? = null

  private val loginService: V2NIMLoginService by lazy {
    NIMClient.getService(V2NIMLoginService::class.java)
  }

  @JvmStatic
  fun addLoginListener(observer: V2NIMLoginListener) {
    loginService.addLoginListener(observer)
  }

  @JvmStatic
  fun currentAccount(): String? {
    return NIMClient.getCurrentAccount()
  }

  @JvmStatic
  fun currentUser(): V2NIMUser? {
    return currentUser
  }

  @JvmStatic
  fun getLoginStatus(): V2NIMLoginStatus {
    return loginService.loginStatus
  }

  private fun initListener() {
    // Removing the previous listener first keeps repeated logins from stacking duplicate
    // listeners.
    userListener?.let { V2UserInfoProvider.removeUserListener(it) }
    userListener =
      object : V2NIMUserListener {
        override fun onUserProfileChanged(users: List<V2NIMUser>?) {
          users?.forEach {
            if (it.accountId == currentAccount()) {
              currentUser = it
              // Because forEach is inline, this returns from onUserProfileChanged itself, so only
              // the first matching profile in the list is kept.
              return
            }
          }
        }

        override fun onBlockListAdded(user: V2NIMUser?) {}

        override fun onBlockListRemoved(accountId: String?) {}
      }
    userListener?.let { V2UserInfoProvider.addUserListener(it) }
  }

  @JvmStatic
  fun login(
    account: String,
    token: String,
    option: V2NIMLoginOption?,
    callback: FetchCallback<Void>?
  ) {
    loginService.login(
      account,
      token,
      option,
      { result ->
        callback?.onSuccess(result)
        // get current user
        updateCurrentUser()
        // updateCurrentUser only launches a coroutine and returns, so the listener is registered
        // before that fetch finishes.
        initListener()
      },
      {
        if (it != null) {
          callback?.onError(it.code, it.desc)
        } else {
          callback?.onError(errorCode, "error is null")
        }
      }
    )
  }

  @JvmStatic
  fun logout(callback: FetchCallback<Void>?) {
    loginService.logout(
      {
        // The userListener field stays set after logout; the next initListener removes it again
        // before creating a new one.
        userListener?.let { it1 -> V2UserInfoProvider.removeUserListener(it1) }
        currentUser = null
        callback?.onSuccess(it)
      },
      {
        if (it != null) {
          callback?.onError(it.code, it.desc)
        } else {
          callback?.onError(errorCode, "error is null")
        }
      }
    )
  }

  @JvmStatic
  fun removeLoginListener(observer: V2NIMLoginListener) {
    loginService.removeLoginListener(observer)
  }

  @JvmStatic
  fun setCurrentUser(user: V2NIMUser) {
    currentUser = user
  }

  @JvmStatic
  fun updateCurrentUser() {
    // Each call creates a new scope on the IO dispatcher. It needs a logged-in account, because a
    // null currentAccount() makes the !! throw inside the coroutine.
    CoroutineScope(Dispatchers.IO).launch {
      val users =
        V2UserInfoProvider.getUserList(listOf(currentAccount()!!))
          .value

      // A null result leaves the cache unchanged, while an empty list sets it to null through
      // firstOrNull.
      if (users != null) {
        currentUser = users.firstOrNull()
      }
    }
  }
}
