/*
 * Replays events that were queued before the event database was ready. The stored event count
 * becomes the initial database size only while that value is still -1, so only the first run sets
 * it. Every pending event is then sent through track, and the list is emptied.
 */
package com.sy.adsdk.internal

internal class FlushPendingEventsTask(private val reporter: EventTracker) : Function0<Unit> {
    override fun invoke() {
        reporter.database.getEventCount().let {
            reporter.initialDbSize.compareAndSet(-1L, it)
            if (Logger.enabled) {
                Logger.log("init db success, datasize = $it，try send pending list size=${reporter.pendingEvents.size},no deviceid list size=${reporter.noDeviceIdEvents.size}")
            }

            if (reporter.pendingEvents.isNotEmpty()) {
                reporter.pendingEvents.forEach { reporter.track(it.eventId, it) }
                reporter.pendingEvents.clear()
            }
        }
    }
}
