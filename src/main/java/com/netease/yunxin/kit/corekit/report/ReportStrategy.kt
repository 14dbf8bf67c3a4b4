/*
 * Fetches a reporting strategy for one appKey from a remote endpoint and uses it to decide whether
 * an event may be sent. ensureStrategyReady performs the fetch once per instance, retrying up to
 * MAX_RETRY times. If every attempt fails, it keeps the disabled DEFAULT. shouldReportEvent reads
 * whichever strategy is current, so it rejects every event until a fetch succeeds.
 */
package com.netease.yunxin.kit.corekit.report

import com.google.gson.Gson
import com.netease.yunxin.kit.xkitbase.XKitLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ReportStrategy(val appKey: String) {

  private val initialized: AtomicBoolean = AtomicBoolean(false)

  var strategy = DEFAULT

  suspend fun ensureStrategyReady() {
    // Only the first caller fetches. Later or concurrent callers return at once, even while the
    // first is still retrying, and may still see DEFAULT.
    if (!initialized.compareAndSet(false, true)) {
      return
    }

    val builder =
        Request.Builder()
            .url(ONLINE_URL)
            .get()
    builder.addHeader("appKey", appKey)
    builder.addHeader("platform", "Android")
    val request = builder.build()
    val okHttpClient = OkHttpClient.Builder().build()

    var count = 1
    // count runs from 1 to 3. Failed attempts wait 2 s and then 4 s, with no wait after the third.
    while (count < MAX_RETRY + 1) {
      // Network errors, JSON parse errors, non-200 codes and empty bodies all end up as null here.
      val result = kotlin.runCatching {
        withContext(Dispatchers.IO) {
          val response = okHttpClient.newCall(request).execute()
          val data = response.body?.string()

          XKitLog.d("XKitReporter", "Get report strategy: appKey=$appKey, code=${response.code}, data=$data")

          if (response.code == 200 && !data.isNullOrEmpty()) {
            return@withContext Gson().fromJson(data, Strategy::class.java)
          } else {
            return@withContext null
          }
        }
      }.getOrNull()

      if (result != null) {
        strategy = result
        break
      } else {
        if (count < MAX_RETRY) {
          delay(count * 2000L)
        }
      }

      count++
    }

    XKitLog.d("XKitReporter", "Use report strategy: appKey=$appKey, strategy=$strategy")
  }

  fun shouldReportEvent(appKey: String, component: String, priority: EventPriority): Boolean {
    // A local copy keeps every check on one strategy, even if the field is replaced mid-call.
    val strategy = strategy
    if (!strategy.enabled || this.appKey != appKey) {
      return false
    }

    val levelEnabled =
        when (priority) {
          EventPriority.LOW -> strategy.lowPriorityEnabled
          EventPriority.NORMAL -> strategy.normalPriorityEnabled
          EventPriority.HIGH -> strategy.highPriorityEnabled
        }

    if (!levelEnabled) {
      return false
    }

    if (strategy.inBlacklist(component)) {
      return false
    }

    // A component passes only when inBlacklist is false and inWhitelist is true.
    return strategy.inWhitelist(component)
  }

  companion object {

    private const val MAX_RETRY = 3
    private val DEFAULT = Strategy(false)
    var ONLINE_URL = "https://report.example/report_conf"
    private const val TEST_URL = "https://report-qa.example/report_conf"
  }
}
