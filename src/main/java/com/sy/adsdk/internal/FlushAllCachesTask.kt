/*
 * Calls notifyClientReady and then checkPluginUpdate on every plugin in PluginManager.plugins, one
 * plugin at a time.
 */
package com.sy.adsdk.internal

object FlushAllCachesTask : Function0<Unit> {
    override fun invoke() {
        PluginManager.plugins.forEach {
            it.value.notifyClientReady()
            it.value.checkPluginUpdate()
        }
    }

}
