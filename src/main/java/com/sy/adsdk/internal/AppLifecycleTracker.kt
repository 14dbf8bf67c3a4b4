/*
 * Tracks activity starts and stops to tell when the whole app moves between foreground and
 * background, using a started-activity counter kept in AppState. The start that lifts the counter
 * from zero marks foreground; the stop that brings it back to zero marks background and adds the
 * elapsed foreground time to a running total. Each change posts work to the main thread that
 * tracks an event, only while DebugConfig.started, and then notifies every listener in
 * AppState.lifecycles. Resumes also post a location task at most once per ten minutes.
 */
package com.sy.adsdk.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.sy.adsdk.internal.TaskDispatcher

/** Activity 生命周期跟踪器：统计前后台切换，上报事件并通知各生命周期监听者。 */
internal class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val name = activity.javaClass.name
        // Matches by substring of the class name, so a WXEntryActivity under any package prefix
        // triggers it; listeners receive that activity's intent on the main thread.
        if (name.contains("wxapi.WXEntryActivity")) {
            Logger.log("小程序跳转回调")
            TaskDispatcher.runOnMainThread {
                for (l in AppState.lifecycles)
                    l.onMiniProgramResp(activity.intent)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // 距上次执行超过 10 分钟时重新启动该任务
        if (DebugConfig.started) {
            // Throttle example: last run at time t, a resume at t+9 min returns here, while one at
            // t+11 min stores the new time and posts the task. The time is stored before posting,
            // so a failed post still blocks the task for ten minutes.
            if (System.currentTimeMillis() - LocationState.lastLocationTime < 10 * 60 * 1000) return
            LocationState.lastLocationTime = System.currentTimeMillis()
            try {
                TaskDispatcher.runOnWorkHandler(LocationStartTask(null))
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        AppState.isStopped = false
        AppState.activityStartCount++
        Logger.log("onActivityStarted activity=" + activity + ", mActivityStartCount=" + AppState.activityStartCount)
        // Only the first started activity moves the count from 0 to 1, so foreground work runs
        // once per transition rather than once per activity.
        if (AppState.activityStartCount == 1) {
            AppState.isForeground = true
            // Set only when zero, and reset to zero on each background transition, so it marks the
            // start of the current foreground session.
            if (AppState.foregroundStartTime == 0L) {
                AppState.foregroundStartTime = SystemClock.elapsedRealtime()
            }
            Logger.log("onAppForeground")
            AppState.foregroundCount++
            TaskDispatcher.runOnMainThread {
                if (DebugConfig.started) {
                    // Read inside the posted block, so the event carries the counter's value when
                    // the block runs, not when it was posted.
                    val count = AppState.foregroundCount.toInt()
                    try {
                        val params = AdEventParams()
                        params.putExtra("count", count)
                        EventTracker.getInstance().track("sdk_app_frontend", params)
                    } catch (t: Throwable) { /* swallow */ }
                }
                for (l in AppState.lifecycles)
                    l.onAppForeground(AppState.foregroundCount)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        AppState.activityStartCount--
        Logger.log("onActivityStopped activity=" + activity + ", mActivityStartCount=" + AppState.activityStartCount)
        // Android starts the next activity before stopping the previous one, so the count goes 1,
        // 2, 1 when switching screens and background is reported only when the last visible
        // activity stops.
        if (AppState.activityStartCount == 0) {
            AppState.isForeground = false
            AppState.backgroundCount++
            if (AppState.foregroundStartTime > 0) {
                // Example: foreground began at elapsed 1000 ms and this stop happens at 6000 ms,
                // so 5000 ms is added; the guard skips sessions whose start time was never set.
                AppState.totalForegroundTime += SystemClock.elapsedRealtime() - AppState.foregroundStartTime
            }
            AppState.foregroundStartTime = 0L
            Logger.log("onAppBackground mLifecycleMap=" + AppState.lifecycles)
            TaskDispatcher.runOnMainThread {
                if (DebugConfig.started) {
                    val count = AppState.backgroundCount.toInt()
                    // This is the total over all foreground sessions so far, not the length of the
                    // session that just ended.
                    val duration = AppState.totalForegroundTime
                    try {
                        val params = AdEventParams()
                        params.putExtra("count", count)
                        params.putExtra("duration", duration)
                        EventTracker.getInstance().track("sdk_app_backend", params)
                    } catch (t: Throwable) { /* swallow */ }
                }
                for (l in AppState.lifecycles)
                    l.onAppBackground(AppState.backgroundCount.toInt(), AppState.totalForegroundTime)
            }
        }
    }
}
