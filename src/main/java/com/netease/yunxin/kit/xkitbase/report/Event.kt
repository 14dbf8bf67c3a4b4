/*
 * A report event: its id, its priority and its fields as a map.
 */
package com.netease.yunxin.kit.xkitbase.report

interface Event {

    val eventId: String

    val priority: EventPriority

    fun toMap(): Map<String, Any>
}
