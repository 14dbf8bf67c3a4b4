/*
 * Holds one shared instance, created under a lock on first access to lazyInstance, with a settable
 * MediaPlayerBase delegate.
 */
package com.sy.adsdk.internal

/** 全局单例持有者，实例在首次访问时以同步方式创建。 */
internal class SingletonHolder {

    companion object {
        val lazyInstance: Lazy<SingletonHolder> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SingletonHolder() }
    }

    var delegate: MediaPlayerBase? = null
}
