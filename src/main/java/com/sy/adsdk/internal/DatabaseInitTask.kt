package com.sy.adsdk.internal

class DatabaseInitTask(val reporter: EventTracker) : () -> Unit {

    override fun invoke() {
        try {
            try {
                // The store is created only when an app context exists. Without one, the flag
                // stays false.
                if (!reporter.storeInitStarted.get()) {
                    val context = AppState.context
                    if (context != null) {
                        reporter.storeInitStarted.compareAndSet(false, true)
                        reporter.store = WalEventStore(context)
                    }
                }
            } catch (ex: Throwable) {
                Logger.logException(ex)
            }
            reporter.prepareStore()
            val dbSize = reporter.recoverWal()
            Logger.log("init db datasize = $dbSize")
            // compareAndSet keeps the first recorded size and initialized state if this task runs
            // again.
            reporter.initialDbSize.compareAndSet(-1L, dbSize)
            reporter.dbInitialized.compareAndSet(false, true)
            Logger.log("init db success, try send pending list, size=${reporter.pendingEvents.size}")
            // Events queued before the store was ready are dispatched in order; each leaves the
            // queue as it goes, so one queued meanwhile by another thread is not cleared unsent.
            while (reporter.pendingEvents.isNotEmpty()) {
                val uploadRequest = reporter.pendingEvents.removeAt(0)
                reporter.track(uploadRequest.eventId, uploadRequest)
            }
            reporter.flush()
        } catch (ex: Throwable) {
            Logger.logException(ex)
        }
    }


}
