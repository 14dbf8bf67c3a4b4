/*
 * Keeps one PluginLoader per bizKey and loads new plugins on the worker executor, so loadPlugin
 * answers asynchronously through its function. Its init registers two app-wide hooks:
 * configuration changes are pushed into each loaded plugin's resources, and going to the
 * background asks each plugin that has a host context to check for updates. PluginLoadTask copies
 * the PluginConfig into a new loader, registers it, then installs it. getPlugin reads that
 * registry, and addListener keeps per-bizKey lists of lifecycle callbacks.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.content.res.Configuration
import com.sy.adsdk.api.internal.IAppLifecycle
import com.sy.adsdk.internal.TaskDispatcher
import java.util.concurrent.ConcurrentHashMap

object PluginManager {
    /**
     * A concurrent map, because load tasks add entries from the worker executor.
     */
    val plugins: MutableMap<String, PluginLoader> = ConcurrentHashMap()
    val listeners: MutableMap<String, List<LifecycleCallback>> = mutableMapOf()

    var ready = false;

    init {
        AppState.configurationListeners.add(object : AppState.ConfigurationListener {
            override fun onConfigurationChanged(newConfig: Configuration) {
                // The try wraps the whole loop, so a plugin that throws stops the update for every
                // plugin after it.
                try {
                    for (plugin in plugins.values) {
                        var loader = plugin as PluginLoader
                        // Plugins missing a host context, plugin resources or their Resources
                        // object are skipped.
                        val hostContext = loader.hostContext ?: continue
                        val pluginResources = loader.pluginResources ?: continue
                        val resources = pluginResources.resources ?: continue
                        // The host's display metrics are passed so plugin resources use the same
                        // screen metrics as the app.
                        resources.updateConfiguration(
                            newConfig,
                            hostContext.resources.displayMetrics
                        )
                    }
                } catch (t: Throwable) {
                    Logger.logException(t)
                }
            }

            override fun onLowMemory() {
            }
        })
        AppState.addLifecycleListener(object : IAppLifecycle.Wrapper() {
            override fun onAppBackground(type: Int, time: Long) {
                super.onAppBackground(type, time)
                // As above, one exception ends the loop for the remaining plugins.
                try {
                    for (plugin in plugins.values) {
                        var loader = plugin as PluginLoader
                        if (loader.hostContext != null) {
                            loader.checkPluginUpdate()
                        }
                    }
                } catch (t: Throwable) {
                    Logger.logException(t)
                }
            }

        })
    }

    @Synchronized
    fun loadPlugin(
        context: Context,
        config: PluginConfig,
        function: ((Boolean, PluginLoader?) -> Unit)?
    ) {
        // This only sees loaders a task has already registered; two calls made before the first
        // task runs both queue tasks, and putIfAbsent in the task decides which one loads.
        if (plugins.containsKey(config.bizKey)) {
            if (Logger.enabled) {
                Logger.log("multi load plugin " + config.bizKey)
            }
            return
        }

        TaskDispatcher.runOnWorkerExecutor(PluginLoadTask(config, function, context))

    }

    // Loads a plugin on the worker executor; the load listener keeps a reference to this task
    class PluginLoadTask(
        val config: PluginConfig,
        val function: ((Boolean, PluginLoader?) -> Unit)?,
        val context: Context
    ) : () -> Unit {

        override fun invoke() {
            if (Logger.enabled) {
                Logger.log("plugin load start config = " + config.toString())
            }

            val currentTimeMillis = System.currentTimeMillis()
            try {
                // The loader is registered under bizKey before install, so later loads of that key
                // return early even if install throws. A task queued before that registration finds
                // the key taken and loads nothing.
                val pluginLoader = PluginLoader()
                pluginLoader.bizKey = config.bizKey
                pluginLoader.dataVersion = config.dataVersion
                pluginLoader.entryClass = config.entryClass
                pluginLoader.initConfig = config.initConfig
                pluginLoader.supportMinVersion = config.supportMinVersion
                pluginLoader.builtinEnabled = config.builtinEnabled
                pluginLoader.listener = PluginLoadListener(this, pluginLoader)
                // When another task already holds the key, this returns before the finish log and
                // without calling function.
                if (plugins.putIfAbsent(config.bizKey, pluginLoader) != null) return
                pluginLoader.install(context)
            } catch (t: Throwable) {
                Logger.logException(t)
                // function is called here only on failure.
                function?.invoke(false, null)
            }

            if (Logger.enabled) {
                Logger.log("plugin load finish cost=" + (System.currentTimeMillis() - currentTimeMillis))
            }
        }
    }

    fun getPlugin(key: String): PluginLoader? {
        return if (plugins.containsKey(key)) plugins[key] else null;
    }

    fun addListener(bizKey: String, listener: LifecycleCallback) {
        if (listeners.get(bizKey) == null) {
            // The list is created on the first add for a key, so later listeners for that key are
            // appended in order.
            listeners.put(bizKey, ArrayList())
        }
        (listeners.get(bizKey) as MutableList).add(listener)
    }
}
