/*
 * Acts as a callback that receives an offered plugin version and file path, and installs that
 * plugin into pluginHost's owner only when no plugin is loaded yet. It first checks the feature
 * switch, the version, the path and the context. It then reads and validates the package, requires
 * the package's own version to match the offered one, copies it, and loads it. On success it swaps
 * in the new client, loader, resources and version, saves the version and paths to preferences,
 * and replaces the component maps. Each failed check returns quietly, and any exception is logged.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.text.TextUtils

class PluginLoadCallback(@JvmField val pluginHost: PluginConfigRequest) : (Int, String) -> Unit {
    override fun invoke(version: Int, path: String) {
        if (!FeatureSwitch.isSupported(pluginHost.owner.hostContext)) {
            return
        }
        // Only load when no plugin is loaded yet and a real version was offered.
        if (pluginHost.owner.loadedVersion != 0) {
            return
        } else if (version == 0) {
            return
        }

        try {
            if (TextUtils.isEmpty(path)) {
                return
            }
            val context: Context? = pluginHost.owner.hostContext
            if (context == null) {
                return
            }
            // minUpdateVersion is recorded before the package is read, so it keeps the offered
            // version even when the checks below reject the package.
            pluginHost.owner.minUpdateVersion = version
            val pkg = pluginHost.owner.readPluginPackage(context, path, false)
            if (pkg == null || !pkg.isValid()) {
                return
            }
            // A package whose own version differs from the offered one is rejected; for example,
            // an offer of 12 for a file reporting 11 loads nothing.
            if (pkg.version != version) {
                return
            }
            val pluginDir = pluginHost.owner.ensurePluginCopied(context, pkg.path, pkg)
            val dexDir = pluginHost.owner.getDexDir(pluginDir)
            val newPlugin = pluginHost.owner.loadPlugin(
                context,
                pluginDir,
                dexDir,
                version,
                4,
                false
            )
            if (newPlugin.success) {
                try {
                    // The previous client is uninitialised before the new client replaces it and
                    // receives onReady.
                    pluginHost.owner.pluginClient?.unInit()
                    pluginHost.owner.pluginClient = newPlugin.client
                    pluginHost.owner.pluginClient?.onReady()
                    pluginHost.owner.dexLoader = newPlugin.dexLoader
                    pluginHost.owner.pluginResources = newPlugin.resources
                    pluginHost.owner.loadedVersion = newPlugin.version
                    // Three entries are saved under keys prefixed with bizKey in the
                    // "sp_sy_adsdk_plugin" preferences: the version, the dex path and the
                    // optimized directory.
                    PrefsHelper.put(
                        pluginHost.owner.hostContext,
                        pluginHost.owner.bizKey + "_plugin_version",
                        newPlugin.version,
                        "sp_sy_adsdk_plugin"
                    )
                    PrefsHelper.put(
                        pluginHost.owner.hostContext,
                        pluginHost.owner.bizKey + "_plugin_path",
                        newPlugin.dexPath,
                        "sp_sy_adsdk_plugin"
                    )
                    PrefsHelper.put(
                        pluginHost.owner.hostContext,
                        pluginHost.owner.bizKey + "_plugin_dex_path",
                        newPlugin.optimizedDir,
                        "sp_sy_adsdk_plugin"
                    )
                    // Each component map is replaced only when the new plugin supplies one;
                    // otherwise the owner keeps its previous map.
                    if (newPlugin.activityMap != null) {
                        pluginHost.owner.activityInfos = newPlugin.activityMap!!
                    }
                    if (newPlugin.serviceMap != null) {
                        pluginHost.owner.serviceInfos = newPlugin.serviceMap!!
                    }
                    if (newPlugin.receiverMap != null) {
                        pluginHost.owner.receiverInfos = newPlugin.receiverMap!!
                    }
                    if (newPlugin.providerMap != null) {
                        pluginHost.owner.providerInfos = newPlugin.providerMap!!
                    }
                    // Install information is saved only while the auto-install switch is enabled
                    // for the host context.
                    if (FeatureSwitch.isAutoInstallEnabled(pluginHost.owner.hostContext)) {
                        pluginHost.owner
                            .saveInstallInfo(context, path, version, true)
                    }
                } catch (e: Throwable) {
                    // An exception here is logged after any earlier assignments in this block have
                    // already taken effect, so those fields keep their new values.
                    Logger.logException(e)
                }
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }
}
