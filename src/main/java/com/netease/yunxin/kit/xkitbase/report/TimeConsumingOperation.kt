/*
 * Base type for timing an operation. Wall-clock and monotonic start marks are taken at
 * construction, and parameters accumulate through chained calls. setResult records the outcome
 * once, and toMap builds report fields that subclasses may extend by overriding it.
 */
package com.netease.yunxin.kit.xkitbase.report

import android.os.SystemClock

/**
 * 耗时操作
 */
abstract class TimeConsumingOperation {

    private val startTime = System.currentTimeMillis()
    /**
     * This monotonic mark is used only for duration, so changes to the device clock do not skew
     * it. startTime stays wall-clock for the timestamp fields.
     */
    private var startElapsedRealtime = SystemClock.elapsedRealtime()
    private var endTime: Long = 0
    private var duration: Long = 0
    private var code: Int = 0
    private var msg: String? = null
    private var requestId: String? = null
    private var serverCost: Long = 0

    private val params = mutableMapOf<String, Any>()

    /**
     * 添加参数
     *
     * @param key 参数名
     * @param value 参数值
     * @return 当前操作
     */
    fun addParam(key: String, value: Any?): TimeConsumingOperation {
        value?.let { params[key] = it }
        return this
    }

    /**
     * 移除参数
     *
     * @param key 参数名
     * @return 当前操作
     */
    fun removeParam(key: String): TimeConsumingOperation {
        params.remove(key)
        return this
    }

    /**
     * 设置参数Map
     *
     * @param params 参数Map
     * @return 当前操作
     */
    fun setParams(params: Map<String, Any>): TimeConsumingOperation {
        this.params.clear()
        this.params.putAll(params)
        return this
    }

    /**
     * 设置结果
     *
     * @param code 结果码
     * @param msg 结果消息
     * @param requestId 请求ID
     * @param serverCost 服务器耗时
     * @return 当前操作
     */
    open fun setResult(
        code: Int,
        msg: String? = null,
        requestId: String? = null,
        serverCost: Long = 0
    ): TimeConsumingOperation {
        // A non-zero endTime marks the result as recorded, so only the first call has any effect.
        // With a start mark at 1000 ms and a first call at 1250, duration is 250; a second call at
        // 1400 leaves it at 250.
        if (endTime == 0L) {
            this.code = code
            this.msg = msg
            this.requestId = requestId
            this.serverCost = serverCost
            this.endTime = System.currentTimeMillis()
            this.duration = SystemClock.elapsedRealtime() - startElapsedRealtime
        }
        return this
    }

    /**
     *  转换为Map
     *
     * @return Map
     */
    open fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["timeStamp"] = startTime
        map["startTime"] = startTime
        map["endTime"] = endTime
        map["duration"] = duration
        map["code"] = code
        map.putIfNotNull("message", msg)
        map.putIfNotNull("requestId", requestId)
        // A server cost of zero counts as absent and is omitted.
        if (serverCost != 0L) {
            map["serverCost"] = serverCost
        }
        if (params.isNotEmpty()) {
            // Params are stored as a nested map rather than as pre-serialized text.
            map["params"] = params
        }
        return map
    }
}
