/*
 * Records one API call as a high-priority report event. Start time and network type are captured
 * at construction, and setResult stamps the outcome and timing. toMap then builds the flat
 * payload.
 */
package com.netease.yunxin.kit.xkitbase.report

class ApiEvent(val methodName: String) : Event {

    private val startTime = System.currentTimeMillis()
    private var endTime: Long = 0
    private var duration: Long = 0
    private var code: Int = 0
    private var msg: String? = null
    private val networkType = NetworkTypeProvider.INSTANCE.networkType

    private val params = mutableMapOf<String, Any>()

    private var privateParams: String? = null

    var userId: String? = null

    override val eventId: String
        get() = "XKit_API_Event"

    override val priority: EventPriority
        get() = EventPriority.HIGH

    var id1: String? = null
    var id2: String? = null
    var extension: String? = null

    fun addParam(key: String, value: Any?): ApiEvent {
        // A null value is dropped, so its key stays absent from the payload; a non-null value
        // overwrites any earlier value under the same key.
        value?.let { params[key] = it }
        return this
    }

    fun setParams(params: Map<String, Any>): ApiEvent {
        this.params.clear()
        this.params.putAll(params)
        return this
    }

    fun setParamsForce(params: String) {
        privateParams = params
    }

    /**
     * Duration is wall-clock end minus start: started at 1000 and called at 1350 gives 350. Each
     * call overwrites the earlier result.
     */
    fun setResult(code: Int, msg: String? = null): ApiEvent {
        this.code = code
        this.msg = msg
        this.endTime = System.currentTimeMillis()
        this.duration = endTime - startTime
        return this
    }

    override fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // Until setResult runs, code, endTime and duration are sent as 0.
        map["code"] = code
        map["startTime"] = startTime
        map["endTime"] = endTime
        map["duration"] = duration
        map["timeStamp"] = startTime
        map["methodName"] = methodName
        map["networkType"] = networkType
        map.putIfNotNull("userId", userId)
        map.putIfNotNull("id1", id1)
        map.putIfNotNull("id2", id2)
        map.putIfNotNull("extension", extension)
        map.putIfNotNull("message", msg)
        // A non-empty forced string goes out as-is and the map is ignored. Otherwise a non-empty
        // map is sent as a JSON string, and with neither set the key is omitted.
        if (!privateParams.isNullOrEmpty()) {
            map["params"] = privateParams!!
        } else if (params.isNotEmpty()) {
            map["params"] = XKitReportService.gson.toJson(params)
        }
        return map
    }

}
