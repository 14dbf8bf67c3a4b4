package com.sy.adsdk.internal

/** The rows of one upload, and what to run when its result has been stored. */
class EventBatch(val tracker: EventTracker, val events: List<EventInfo>, val callback: (() -> Unit)?)
