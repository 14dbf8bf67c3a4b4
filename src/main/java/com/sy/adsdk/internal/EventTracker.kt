package com.sy.adsdk.internal

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK's event pipeline. Events on the config's black list are dropped. An event waits in memory until the database is open (DatabaseInitTask)
 * and the device id exists (DeviceIdFlushCallback); then it is written to the WAL file, moved from
 * there into SQLite, and sent in batches to the server's /tracking/event. Sent rows are deleted;
 * a failed batch has its retry counts raised (EventRetryUpdateTask). Store work runs on the work looper.
 */
class EventTracker private constructor() {
    @JvmField
    val pendingEvents: MutableList<AdEventParams> = CopyOnWriteArrayList()

    @JvmField
    val noDeviceIdEvents: MutableList<AdEventParams> = CopyOnWriteArrayList()

    @JvmField
    val storeInitStarted = AtomicBoolean(false)

    @JvmField
    val dbInitialized = AtomicBoolean(false)

    @JvmField
    var store: WalEventStore? = null

    @JvmField
    val database = EventDatabase()

    /** Rows found when the database was opened; -1 until then. */
    @JvmField
    val initialDbSize = AtomicLong(-1L)

    /** Rows now in the database. */
    @JvmField
    val storedCount = AtomicLong(0L)

    /** Uploads failed in a row. */
    @JvmField
    val failCount = AtomicInteger(0)

    private val uploading = AtomicBoolean(false)

    fun track(eventId: String, params: AdEventParams) {
        params.eventId = eventId
        if (RemoteConfig.instance.isEventBlacklisted(eventId)) return
        if (!dbInitialized.get()) {
            pendingEvents.add(params)
            return
        }
        if (DeviceIdManager.getDeviceId().isEmpty()) {
            noDeviceIdEvents.add(params)
            return
        }
        TaskDispatcher.runOnWorkHandler {
            val fields = params.toMap()
            fields["deviceid"] = DeviceIdManager.getDeviceId()
            val info = EventInfo()
            info.eventId = eventId
            info.eventInfo = JSONObject(fields).toString()
            info.timestamp = params.timestamp
            info.version = params.version
            store?.append(info)
            moveWalToDatabase()
            report("track", false)
        }
    }

    /** Opens the database (needs AppState.context). */
    fun prepareStore() {
        val helper = database.OpenHelper(AppState.context)
        database.writableDb = helper.writableDatabase
        database.readableDb = helper.readableDatabase
        database.enabled = true
    }

    /** Moves events left in the WAL file into the database; answers the number of stored rows. */
    fun recoverWal(): Long {
        moveWalToDatabase()
        val count = database.getEventCount()
        storedCount.set(count)
        return count
    }

    private fun moveWalToDatabase() {
        val wal = store ?: return
        val events = wal.readAll()
        if (events.isNullOrEmpty()) return
        if (database.insertEvents(events) >= 0) {
            wal.clear()
            storedCount.addAndGet(events.size.toLong())
        }
    }

    /** Starts the next upload when force is set or enough rows are stored. */
    fun report(reason: String, force: Boolean) {
        if (Logger.enabled) Logger.log("event report reason=$reason, stored=${storedCount.get()}")
        if (force || storedCount.get() >= UPLOAD_THRESHOLD) flush()
    }

    /** Sends up to BATCH_LIMIT stored rows, one upload at a time. */
    fun flush() {
        TaskDispatcher.runOnWorkHandler {
            if (!dbInitialized.get() || !uploading.compareAndSet(false, true)) return@runOnWorkHandler
            val rows = database.queryEvents(BATCH_LIMIT)
            if (rows.isEmpty()) {
                uploading.set(false)
                return@runOnWorkHandler
            }
            val body = JSONArray()
            for (row in rows) body.put(row.toJson())
            val config = DebugConfig.getConfig()
            val time = System.currentTimeMillis() / 1000
            ApiCall(DebugConfig.serverBaseUrl + "/tracking/event")
                .setBody(LogCipher.encrypt(body.toString(), config?.appSecret))
                .addHeader("Content-Type", "application/hex")
                .addHeader("X-ADS-TIME", time.toString())
                .addHeader("X-ADS-KEY", LogCipher.md5Encode("$time${config?.appSecret}"))
                .addHeader("ClientId", config?.appId ?: "")
                .enqueue(object : ApiCall.ApiCallListener {
                    override fun onFailure(code: Int, cost: Long) {
                    }

                    override fun onResponse(response: ApiResponse) {
                        EventRetryUpdateTask(EventBatch(this@EventTracker, rows) { uploading.set(false) }, response.isSuccess()).invoke()
                    }
                })
        }
    }

    companion object {
        private const val UPLOAD_THRESHOLD = 10L
        private const val BATCH_LIMIT = 50

        private val INSTANCE = EventTracker()

        @JvmStatic
        fun getInstance(): EventTracker = INSTANCE
    }
}
