package com.netease.yunxin.kit.corekit.model

/**
 * The outcome of a call: its value, whether it succeeded and, on failure, the error.
 */
class ResultInfo<T>(val value: T, val success: Boolean = true, val msg: ErrorMsg? = null)
