package com.netease.yunxin.kit.xkitbase.report

/**
 * 上报一次可感知的动作事件
 *
 * @constructor 构造器，同伴对象[Companion]提供了三种静态工厂方法[click]、[input]、[custom]，方便创建实例
 *
 * @param type 动作事件的分类，包含 点击类型、输入类型、自定义类型
 * @param actionName 动作事件的名称
 * @param actionTitle 动作事件的标题
 * @return 动作事件实例
 */
class ActionEvent(private val type: String, private val actionName: String, private val actionTitle: String? = null) : EventCommonFields(), Event {

    /**
     * 获取事件ID
     *
     * @return 事件ID
     */
    override val eventId: String
        get() = "XKit_Action_Event"

    /**
     * 获取事件优先级
     *
     * @return 事件优先级
     */
    override val priority: EventPriority
        get() = EventPriority.NORMAL

    /**
     * 将事件对象转换为键值对表示
     *
     * @return 键值对表示
     */
    override fun toMap(): Map<String, Any> {
        // Returns a read-only copy, so callers cannot change the event through the returned map.
        return mutableMapOf<String, Any>().apply {
            put("type", type)
            put("actionName", actionName)
            putIfNotNull("actionTitle", actionTitle)
            // Common fields go in last, so if one uses a key such as "type" it overwrites the
            // event's own value.
            putAll(commonFieldsMap())
        }.toMap()
    }

    /**
     * 同伴对象，提供静态工厂方法
     */
    companion object {
        /**
         * 创建一个点击类型的动作事件
         *
         * @param name 事件名称
         * @param title 事件标题
         * @return 动作事件实例
         */
        fun click(name: String, title: String? = null): ActionEvent{
            // The type string is "click", "input" or "custom" depending on which factory builds
            // the event.
            return ActionEvent("click", name, title)
        }

        /**
         * 创建一个输入类型的动作事件
         *
         * @param name 事件名称
         * @param title 事件标题
         * @return 动作事件实例
         */
        fun input(name: String, title: String? = null): ActionEvent{
            return ActionEvent("input", name, title)
        }

        /**
         * 创建一个自定义类型的动作事件
         *
         * @param name 事件名称
         * @param title 事件标题
         * @return 动作事件实例
         */
        fun custom(name: String, title: String? = null): ActionEvent{
            return ActionEvent("custom", name, title)
        }
    }
}
