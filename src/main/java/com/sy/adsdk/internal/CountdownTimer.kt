package com.sy.adsdk.internal

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Pausable countdown on the main thread. start(ms) shows the full time through tickCallback;
 * then every second countdownAction gets the milliseconds left, and when none are left
 * rewardArrivedCallback runs once. pause() keeps the time left; resume() goes on from there.
 */
class CountdownTimer {
    var tickCallback: ((Any?) -> Unit)? = null
    var rewardArrivedCallback: (() -> Unit)? = null
    var countdownAction: ((Long) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private var deadline = 0L
    private var left = 0L
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            val ms = deadline - SystemClock.uptimeMillis()
            if (ms <= 0) {
                running = false
                left = 0
                rewardArrivedCallback?.invoke()
            } else {
                countdownAction?.invoke(ms)
                handler.postDelayed(this, minOf(1000L, ms))
            }
        }
    }

    fun start(ms: Long) {
        handler.removeCallbacks(tick)
        left = ms
        tickCallback?.invoke(ms)
        running = false
        resume()
    }

    fun pause() {
        if (!running) return
        running = false
        handler.removeCallbacks(tick)
        left = deadline - SystemClock.uptimeMillis()
    }

    fun resume() {
        if (running || left <= 0) return
        running = true
        deadline = SystemClock.uptimeMillis() + left
        handler.postDelayed(tick, minOf(1000L, left))
    }
}
