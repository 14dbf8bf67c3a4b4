package com.sy.adsdk.internal

internal class DeviceIdFlushCallback(private val reporter: EventTracker) : Function1<String, Unit> {
    override fun invoke(deviceId: String) {
        try {

            Logger.log("deviceId generate success, try send pending list, size=${reporter.noDeviceIdEvents.size}")

            if (reporter.noDeviceIdEvents.isNotEmpty()) {
                reporter.noDeviceIdEvents.forEach { reporter.track(it.eventId, it) }
                reporter.noDeviceIdEvents.clear()
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
    }
}
