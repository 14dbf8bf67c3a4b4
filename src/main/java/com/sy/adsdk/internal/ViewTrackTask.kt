/*
 * Runs one visibility check for a tracked ad view on behalf of AdLoader2. A view already reported
 * visible, through AdxTrackableView or the item's shownCheck, is only marked shown and onShow is
 * not fired. Otherwise the owner's show condition, given the item's rate and duration, decides the
 * next step. If it holds, the item is marked shown and onShow fires; if not, the owner processes
 * its next item. The item is always flagged finished, even after an early return or an exception.
 */
package com.sy.adsdk.internal

internal class ViewTrackTask(
    private val owner: AdLoader2,
    private val item: AdLoader2.TrackItem
) : Runnable {

    override fun run() {
        try {
            val shown = if(item.view is AdxTrackableView) {
                (item.view as AdxTrackableView).isTrackedVisible()
            } else {
                item.shownCheck?.invoke() ?: false
            }
            if(shown) {
                if (Logger.enabled) Logger.log("${owner.mLogTag} track view newlogic codeId=${item.codeId} alreadyShow")
                item.shown = true
                return
            }
            if(item.view != null && owner.meetsShowCondition(item.view!!, item.rate, item.duration)) {
                if (Logger.enabled) Logger.log("${owner.mLogTag} track view newlogic codeId=${item.codeId} meet show condition")
                item.shown = true
                item.onShow?.invoke()
            } else {
                if (Logger.enabled) Logger.log("${owner.mLogTag} track view newlogic codeId=${item.codeId} not meet show condition")
                owner.processNext()
            }

        } catch (e: Throwable) {
            Logger.logException(e)
        } finally {
            item.finished = true
        }
    }
}
