/*
 * Adapts the loader's timeout runnable into a function value that runs it on invoke.
 */
package com.sy.adsdk.internal

class RunnableAction(val host: BidAdLoader) : () -> Unit {
    override fun invoke() {
        host.timeoutRunnable.run()
    }
}
