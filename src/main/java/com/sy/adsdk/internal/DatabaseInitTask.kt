package com.sy.adsdk.internal

class DatabaseInitTask(val holder: ReporterHolder) : () -> Unit {

    override fun invoke() {
        try {
            val reporter = holder.reporter
            try {
                // The store is created only when an app context exists. Without one, the flag
                // stays false.
                if (!reporter.storeInitStarted.get()) {
                    val context = AppContextHolder.appContext()
                    if (context != null) {
                        reporter.storeInitStarted.compareAndSet(false, true)
                        reporter.store = WalEventStore(context)
                    }
                }
            } catch (ex: Throwable) {
                Logger.logException(ex)
            }
            EventTracker.prepareStore(reporter)
            val dbSize = EventTracker.storeOf(reporter).clear()
            Logger.log("init db datasize = $dbSize")
            // compareAndSet keeps the first recorded size and initialized state if this task runs
            // again.
            reporter.initialDbSize.compareAndSet(-1L, dbSize)
            reporter.dbInitialized.compareAndSet(false, true)
            Logger.log("init db success, try send pending list, size=${reporter.pendingEvents.size}")
            // Events queued before the store was ready are dispatched in order, then the queue is
            // emptied.
            if (reporter.pendingEvents.isNotEmpty()) {
                for (uploadRequest in reporter.pendingEvents) {
                    reporter.dispatch(uploadRequest.eventId, uploadRequest)
                }
                reporter.pendingEvents.clear()
            }
            reporter.flush()
        } catch (ex: Throwable) {
            Logger.logException(ex)
        }
    }


}
