/*
 * Records one API call as a reportable event. Timing starts when the object is built, and
 * setResult stamps the end time, duration, code and message. Parameters come either from
 * addParam/setParams as a map or from setParamsForce as a raw string. toMap flattens everything
 * into a map. Call setResult before toMap, otherwise endTime and duration are reported as 0.
 */
package com.netease.yunxin.kit.corekit.report

import com.google.gson.Gson
import com.netease.yunxin.kit.xkitbase.report.putIfNotNull

class ApiEvent(val methodName: String) : Event {

  /**
   * Set at construction, so the measured duration covers everything between creating the event and
   * calling setResult.
   */
  private val startTime: Long = System.currentTimeMillis()

  private var endTime: Long = 0
  private var duration: Long = 0
  private var code: Int = 0
  private var msg: String? = null

  var userId: String? = null
  var id1: String? = null
  var id2: String? = null
  var extension: String? = null

  private val params: MutableMap<String, Any> = mutableMapOf()
  private var privateParams: String? = null

  /**
   * Null values are dropped, and a repeated key overwrites the earlier value.
   */
  fun addParam(key: String, o: Any?): ApiEvent {
    if (o != null) {
      params[key] = o
    }
    return this
  }

  /**
   * Replaces the map rather than merging, so entries added earlier with addParam are lost.
   */
  fun setParams(params: Map<String, Any>): ApiEvent {
    this.params.clear()
    this.params.putAll(params)
    return this
  }

  fun setParamsForce(params: String) {
    this.privateParams = params
  }

  fun setResult(code: Int, msg: String? = null): ApiEvent {
    this.code = code
    this.msg = msg

    endTime = System.currentTimeMillis()
    // For example, a start of 1000 and an end of 1250 give a duration of 250 ms.
    duration = endTime - startTime
    return this
  }

  override fun getEventId(): String {
    return "XKit_API_Event"
  }

  override fun getPriority(): EventPriority {
    return EventPriority.HIGH
  }

  override fun toMap(): Map<String, Any> {
    val result: MutableMap<String, Any> = mutableMapOf()
    result["code"] = code
    result["startTime"] = startTime
    result["endTime"] = endTime
    result["duration"] = duration
    result["timeStamp"] = startTime
    result["methodName"] = methodName

    result.putIfNotNull("userId", userId)
    result.putIfNotNull("id1", id1)
    result.putIfNotNull("id2", id2)
    result.putIfNotNull("extension", extension)
    result.putIfNotNull("message", msg)

    // A non-empty forced string wins even when the map has entries; an empty or null string falls
    // back to serialising the map, and an empty map adds no params key.
    if (!privateParams.isNullOrEmpty()) {
      result["params"] = privateParams!!
    } else if (params.isNotEmpty()) {
      val gson = Gson()
      val s = gson.toJson(params)
      result["params"] = s
    }
    return result
  }
}
