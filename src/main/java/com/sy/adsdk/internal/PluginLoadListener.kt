package com.sy.adsdk.internal

/**
 * Install lifecycle of one plugin: tells the load task's callback how the install ended and forwards
 * each step to the listeners registered for the plugin's bizKey (PluginManager.addListener).
 */
class PluginLoadListener(val task: PluginManager.PluginLoadTask, val loader: PluginLoader) : LifecycleCallback {
    override fun onStart() {
        PluginManager.listeners[loader.bizKey]?.forEach { it.onStart() }
    }

    override fun onStop() {
        task.function?.invoke(true, loader)
        PluginManager.listeners[loader.bizKey]?.forEach { it.onStop() }
    }

    override fun onDestroy() {
        task.function?.invoke(false, null)
        PluginManager.listeners[loader.bizKey]?.forEach { it.onDestroy() }
    }
}
