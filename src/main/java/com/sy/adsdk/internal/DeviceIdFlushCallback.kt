package com.sy.adsdk.internal

internal class DeviceIdFlushCallback(private val reporter: EventTracker) : Function1<String, Unit> {
    override fun invoke(deviceId: String) {
        try {

            Logger.log("deviceId generate success, try send pending list, size=${reporter.noDeviceIdEvents.size}")

            // Each event leaves the list as it is sent, so one added meanwhile is not cleared unsent.
            while (reporter.noDeviceIdEvents.isNotEmpty()) {
                val event = reporter.noDeviceIdEvents.removeAt(0)
                reporter.track(event.eventId, event)
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }
}
