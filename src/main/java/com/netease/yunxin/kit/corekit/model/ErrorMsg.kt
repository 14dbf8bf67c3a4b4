package com.netease.yunxin.kit.corekit.model

/**
 * The error of a failed call: its code, message and the exception, if one was thrown.
 */
class ErrorMsg(val code: Int, val message: String? = null, val exception: Throwable? = null)
