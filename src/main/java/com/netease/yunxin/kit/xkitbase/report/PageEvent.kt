package com.netease.yunxin.kit.xkitbase.report

/**
 * 页面事件
 *
 * @constructor 构造器，同伴对象[Companion]提供了两种静态工厂方法[open]、[close]，方便创建实例
 *
 * @param type 页面事件类型
 * @param pageName 页面名称
 * @param prePageName 页面前一个页面的名称
 * @return 页面事件实例
 */
class PageEvent(private var type: String, private val pageName: String, private val prePageName: String? = null) : EventCommonFields(), Event {
    /**
     * 事件ID
     *
     * @return 事件ID
     */
    override val eventId: String
        get() = "XKit_Page_Event"

    /**
     * 事件优先级
     *
     * @return 事件优先级
     */
    override val priority: EventPriority
        get() = EventPriority.NORMAL

    /**
     * 转换为Map
     *
     * @return 事件Map
     */
    override fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("type", type)
            put("pageName", pageName)
            // The key is left out entirely when there is no previous page.
            putIfNotNull("prePageName", prePageName)
            // Common fields go in last and overwrite any same-named event key.
            putAll(commonFieldsMap())
        }.toMap()
    }

    /**
     * This changes the same instance in place, so the page names stay as they were at open and an
     * end time is stamped.
     */
    fun turnClose(): PageEvent{
        this.type = "close"
        setEndTime(System.currentTimeMillis())
        return this
    }

    /**
     * 同伴对象
     */
    companion object {
        /**
         * 创建一个打开页面事件
         *
         * @param pageName 页面名称
         * @param preName 前一个页面名称
         * @return 页面事件实例
         */
        fun open(pageName: String, preName: String? = null): PageEvent{
            return PageEvent("open", pageName, preName)
        }

        /**
         * 创建一个关闭页面事件
         *
         * @param pageName 页面名称
         * @param preName 前一个页面名称
         * @return 页面事件实例
         */
        fun close(pageName: String, preName: String? = null): PageEvent {
            // Unlike turnClose, this builds a new event and sets no end time.
            return PageEvent("close", pageName, preName)
        }
    }
}
