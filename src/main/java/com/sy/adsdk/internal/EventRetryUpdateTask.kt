/*
 * Applies the result of one upload attempt for an EventBatch to the EventInfo table and the
 * tracker's counters. On success it resets failCount, deletes the batch rows and lowers
 * storedCount by the number of rows removed. On failure it raises each event's retry, writes them
 * back in one transaction and adds one to failCount. The batch callback runs in both cases, and
 * success also reports api_success.
 */
package com.sy.adsdk.internal

/** 事件上报结果回调：成功时删除已上报的事件并重置失败计数，失败时增加各事件的重试次数。 */
internal class EventRetryUpdateTask(
    private val batch: EventBatch,
    private val delete: Boolean,
) : () -> Unit {

    override fun invoke() {
        if (delete) {
            batch.tracker.failCount.set(0)
            val db = batch.tracker.database
            val iterable = batch.events
            val count = try {
                val where = "id in (" + iterable.joinToString(",", transform = FallbackStringFunction) + ")"
                val ss = ArrayList<String>()
                for (info in iterable) ss.add(info.id.toString())
                // A null writable database or any thrown error counts as zero rows deleted, so
                // storedCount is then left unchanged.
                db.writableDb?.delete("EventInfo", where, ss.toTypedArray()) ?: 0
            } catch (e: Throwable) { 0 }
            if (count > 0) batch.tracker.storedCount.addAndGet(-count.toLong())
        } else {
            // The counts are raised in memory before the write, so the objects hold the new retry
            // value even if the update throws.
            for (info in batch.events) info.retry++
            val db = batch.tracker.database
            val list = batch.events
            try {
                db.writableDb?.apply {
                    val sql = "UPDATE EventInfo  SET retry = ? WHERE id = ?"
                    val statement = compileStatement(sql)
                    beginTransaction()
                    try {
                        for (info in list) {
                            statement.clearBindings()
                            statement.bindString(1, info.retry.toString())
                            statement.bindLong(2, info.id)
                            statement.executeUpdateDelete()
                        }
                        setTransactionSuccessful()
                    } finally {
                        statement.close()
                        endTransaction()
                    }
                }
            } catch (e: Throwable) {}
            batch.tracker.failCount.addAndGet(1)
        }
        batch.callback?.invoke()
        if (delete) batch.tracker.report("api_success", false)
    }
}
