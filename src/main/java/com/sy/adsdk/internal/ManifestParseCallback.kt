/*
 * Copies the four component maps produced by a plugin manifest parse into a LoadResult;
 * PluginLoader passes it to parsePluginManifest, which invokes it once per parse with whatever
 * maps that parse filled.
 */
package com.sy.adsdk.internal

import android.content.pm.ActivityInfo
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import com.sy.adsdk.internal.PluginLoader.LoadResult

class ManifestParseCallback(val result: LoadResult) :
    Function4<HashMap<String, ActivityInfo>, HashMap<String, ServiceInfo>, HashMap<String, ActivityInfo>, HashMap<String, ProviderInfo>, Unit> {
    override fun invoke(acts: HashMap<String, ActivityInfo>,
                        services: HashMap<String, ServiceInfo>,
                        receiver: HashMap<String, ActivityInfo>,
                        providers: HashMap<String, ProviderInfo>
    ) {
        // The maps are stored by reference, so the result shares them with the caller.
        result.activityMap = acts
        result.serviceMap = services
        result.receiverMap = receiver
        result.providerMap = providers
    }
}
