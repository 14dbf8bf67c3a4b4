package com.sy.adsdk.internal

import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Exposure tracking. Each loaded view is checked on the main thread until at least `rate` of its
 * area has been on screen for `maxDurationMs` without a break; then its show callback runs once.
 */
class AdLoader2 private constructor() {

    companion object {
        private val INSTANCE by lazy { AdLoader2() }

        /** Pause between two checks of a view that does not meet the condition yet. */
        const val CHECK_INTERVAL_MS = 100L

        @JvmStatic
        fun getInstance(): AdLoader2 = INSTANCE
    }

    val mLogTag = "AdLoader2"

    private val items = ConcurrentHashMap<String, TrackItem>()

    /** When each view last became visible enough; the entry goes when it drops below the rate. */
    private val visibleSince = WeakHashMap<View, Long>()

    /**
     * One tracked view. The view is held weakly, so tracking ends when it is collected. strict also
     * asks for window focus; a fullscreen view needs only to be on screen, whatever its ratio.
     */
    class TrackItem(
        view: View,
        val codeId: String?,
        val duration: Long,
        val rate: Float,
        val isFullscreen: Boolean,
        val strict: Boolean,
        val onShow: (() -> Unit)?,
        val shownCheck: (() -> Boolean)?
    ) {
        private val viewRef = WeakReference(view)
        val view: View? get() = viewRef.get()

        @Volatile
        var shown = false

        /** False while a check is queued or running. */
        @Volatile
        var finished = false
    }

    /**
     * Starts tracking the view under requestId. A later load under the same id replaces an item
     * that has not been shown yet; while the shown one is kept, the call is ignored.
     */
    fun load(
        adContainerView: View?,
        requestId: String,
        adCodeId: String?,
        maxDurationMs: Long,
        rate: Float,
        isFullscreen: Boolean,
        successCallback: (() -> Unit)?,
        failureCallback: (() -> Boolean)?,
        loadExtras: Boolean
    ) {
        if (adContainerView == null) return
        if (items[requestId]?.shown == true) return
        // Other items that are done are dropped here, so their callbacks do not keep views alive.
        items.entries.removeAll { it.key != requestId && (it.value.shown || it.value.view == null) }
        val item = TrackItem(adContainerView, adCodeId, maxDurationMs, rate, isFullscreen, loadExtras, successCallback, failureCallback)
        items[requestId] = item
        synchronized(visibleSince) { visibleSince.remove(adContainerView) }
        if (Logger.enabled) Logger.log("$mLogTag track view codeId=$adCodeId rate=$rate duration=$maxDurationMs")
        TaskDispatcher.runOnMainThread { ViewTrackTask(this, item).run() }
    }

    /**
     * True once at least rate of the view's area is on screen and has stayed so for duration ms.
     */
    fun meetsShowCondition(view: View, rate: Float, duration: Long): Boolean {
        val item = items.values.firstOrNull { it.view === view }
        val visible = view.isAttachedToWindow && view.isShown && view.width > 0 && view.height > 0 &&
                (item?.strict != true || view.hasWindowFocus()) &&
                (if (item?.isFullscreen == true) view.getGlobalVisibleRect(Rect()) else visibleRatio(view) >= rate)
        val now = SystemClock.elapsedRealtime()
        synchronized(visibleSince) {
            if (!visible) {
                visibleSince.remove(view)
                return false
            }
            val since = visibleSince.getOrPut(view) { now }
            return now - since >= duration
        }
    }

    private fun visibleRatio(view: View): Float {
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return 0f
        return rect.width().toFloat() * rect.height() / (view.width.toFloat() * view.height)
    }

    /**
     * Queues the next check of every item that is neither shown nor already queued, after
     * CHECK_INTERVAL_MS; items that are shown or whose view is gone are dropped.
     */
    fun processNext() {
        // One queued sweep at a time: every failing check calls this, and a sweep per call would multiply.
        TaskDispatcher.mainHandler.removeCallbacks(sweep)
        TaskDispatcher.mainHandler.postDelayed(sweep, CHECK_INTERVAL_MS)
    }

    private val sweep = Runnable {
        val it = items.entries.iterator()
        while (it.hasNext()) {
            val item = it.next().value
            if (item.shown || item.view == null) {
                it.remove()
            } else if (item.finished) {
                item.finished = false
                ViewTrackTask(this, item).run()
            }
        }
    }
}
