package com.netease.yunxin.kit.corekit.im2.extend

/**
 * Result of an IM call: the data on success, or the error code and message.
 */
interface FetchCallback<T> {
  fun onSuccess(data: T?)

  fun onError(errorCode: Int, errorMsg: String?)
}
