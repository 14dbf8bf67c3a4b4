/*
 * Reports an ad's app download and install progress to tracking URLs and analytics events. It only
 * acts when the callback's request id equals the request id of the ad currently held by the
 * AdView. The start, finish, install-start and installed stages each send their tracking URLs and
 * one event only while a boolean flag on the ad object is false, and then set that flag. Each
 * failure callback tracks an event with its error code and message, with no flag. Pause and
 * progress callbacks only do the id check. Exceptions thrown while reporting are logged, not
 * rethrown.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.core.download.SYDownloadListenerInner;
import com.sy.adsdk.core.download.SYDownloadTask;

import java.util.Objects;
import java.util.Optional;

public final class AdDownloadListener implements SYDownloadListenerInner{

   /**
    * The ad is read from this view again on every callback, so if the view's ad is replaced, later
    * callbacks are matched against the new ad's request id.
    */
   public final AdView adsHolder;

   public AdDownloadListener(AdView adsHolder) {
      this.adsHolder = adsHolder;
   }

   @Override
   public void onDownloadCompleted(SYDownloadTask task) {
      // With no ad bean the comparison is against null, so a task with a null request id passes
      // this check, but the ifPresent below then does nothing.
      if (Objects.equals(task.getRequestId(), Optional.ofNullable(adsHolder.getAdsBean()).map(adItemBase -> adItemBase.requestId).orElseGet(() -> null))) {
         Optional.ofNullable(adsHolder.getAdsBean())
                 .ifPresent(adInfo -> {
                    try {
                       AdEventParams eventParams;
                       if (!adInfo.downloadFinishReported) {
                          // The nested Optionals skip sending when either the tracking URL holder
                          // or its download-finish list is null; each URL gets its own request,
                          // with the ad's extra parameters added only when they are non-null.
                          Optional.ofNullable(adInfo.trackingUrls).ifPresent(trackingUrls -> {
                             Optional.ofNullable(trackingUrls.downloadFinishUrls).ifPresent(urls -> {
                                for (String url : urls) {
                                   TrackingRequest trackingRequest = new TrackingRequest(url);
                                   Optional.ofNullable(adInfo.buildTrackingExtras()).ifPresent(trackingRequest::addParams);
                                   // Tracking requests are sent without checking the outcome,
                                   // because the callback ignores the result.
                                   trackingRequest.send(BooleanNoOpCallback.INSTANCE);
                                }
                             });
                          });
                          eventParams = adInfo.createEventParams();
                          EventTracker.Companion.getInstance().track("sdk_ad_dld_finish", eventParams);
                       }
                       // The flag is set here, after the sends and the event, so if any of them
                       // throws, the catch below skips this line and the next completion callback
                       // tries to report again.
                       adInfo.downloadFinishReported = true;
                    } catch (Throwable e) {
                       Logger.INSTANCE.logException(e);
                    }
                 });
      }
   }

   @Override
   public void onDownloadFailed(SYDownloadTask task, int errorCode, String msg) {
      // This is the same id match as the other callbacks, written as an early return; a null ad
      // bean is compared as a null request id.
      if (!Objects.equals(task.getRequestId(), Optional.ofNullable(adsHolder.getAdsBean()).map(adItemBase -> adItemBase.requestId).orElseGet(() -> null))) {
         return;
      }
      Optional.ofNullable(adsHolder.getAdsBean())
              .ifPresent(adInfo -> {
                 try {
                    // Unlike the other stages, there is no once-only flag here, so every failure
                    // callback for the matching ad tracks its own event.
                    AdEventParams eventParams = adInfo.createEventParams();
                    eventParams.errorCode = errorCode;
                    eventParams.msg = msg;
                    EventTracker.Companion.getInstance().track("sdk_ad_dld_fail", eventParams);
                 } catch (Throwable e) {
                    Logger.INSTANCE.logException(e);
                 }
              });
   }

   @Override
   public void onDownloadPaused(SYDownloadTask task) {
      // The id is compared but nothing follows, so pause callbacks have no effect.
      if (Objects.equals(task.getRequestId(), Optional.ofNullable(adsHolder.getAdsBean()).map(adItemBase -> adItemBase.requestId).orElseGet(() -> null))) {
         // nothing is reported for a paused download
      }
   }

   @Override
   public void onDownloadStart(SYDownloadTask task) {
      if (Objects.equals(task.getRequestId(), Optional.ofNullable(adsHolder.getAdsBean()).map(adItemBase -> adItemBase.requestId).orElseGet(() -> null))) {
         Optional.ofNullable(adsHolder.getAdsBean())
                 .ifPresent(adInfo -> {
                    try {
                       AdEventParams eventParams;
                       // This guard works the same way as the download-finish guard, but uses
                       // downloadStartUrls and the start event name.
                       if (!adInfo.downloadStartReported) {
                          Optional.ofNullable(adInfo.trackingUrls).ifPresent(trackingUrls -> {
                             Optional.ofNullable(trackingUrls.downloadStartUrls).ifPresent(urls -> {
                                for (String url : urls) {
                                   TrackingRequest trackingRequest = new TrackingRequest(url);
                                   Optional.ofNullable(adInfo.buildTrackingExtras()).ifPresent(trackingRequest::addParams);
                                   trackingRequest.send(NoOpBooleanAction.INSTANCE);
                                }
                             });
                          });
                          eventParams = adInfo.createEventParams();
                          EventTracker.Companion.getInstance().track("sdk_ad_dld_start", eventParams);
                       }
                       // If an exception is thrown above, this assignment is skipped, so a later
                       // start callback reports again.
                       adInfo.downloadStartReported = true;
                    } catch (Throwable e) {
                       Logger.INSTANCE.logException(e);
                    }
                 });
      }
   }

   @Override
   public void onDownloadUpdate(SYDownloadTask task, long downloaded, long total) {
      if (Objects.equals(task.getRequestId(), Optional.ofNullable(adsHolder.getAdsBean()).map(adItemBase -> adItemBase.requestId).orElseGet(() -> null))) {
         // nothing is reported for download progress
      }
   }

   @Override
   public void onInstallStart(String requestId) {
      // The operands are in the opposite order from the download callbacks; Objects.equals gives
      // the same result either way.
      if (Objects.equals(Optional.ofNullable(adsHolder.getAdsBean()).map(adItemBase -> adItemBase.requestId).orElseGet(() -> null), requestId)) {
         Optional.ofNullable(adsHolder.getAdsBean())
                 .ifPresent(adInfo -> {
                    try {
                       AdEventParams eventParams;
                       // The install start is reported once per ad using installStartReported.
                       if (!adInfo.installStartReported) {
                          Optional.ofNullable(adInfo.trackingUrls).ifPresent(trackingUrls -> {
                             Optional.ofNullable(trackingUrls.installStartUrls).ifPresent(urls -> {
                                for (String url : urls) {
                                   TrackingRequest trackingRequest = new TrackingRequest(url);
                                   Optional.ofNullable(adInfo.buildTrackingExtras()).ifPresent(trackingRequest::addParams);
                                   trackingRequest.send(EmptyBooleanCallbackAlt.INSTANCE);
                                }
                             });
                          });
                          eventParams = adInfo.createEventParams();
                          EventTracker.Companion.getInstance().track("sdk_ad_install_start", eventParams);
                       }
                       // As in the other stages, the flag stays false if sending or tracking
                       // threw, so the report can happen again later.
                       adInfo.installStartReported = true;
                    } catch (Throwable e) {
                       Logger.INSTANCE.logException(e);
                    }
                 });
      }
   }

   @Override
   public void onInstalled(String requestId) {
      if (Objects.equals(Optional.ofNullable(adsHolder.getAdsBean()).map(adItemBase -> adItemBase.requestId).orElseGet(() -> null), requestId)) {
         Optional.ofNullable(adsHolder.getAdsBean())
                 .ifPresent(adInfo -> {
                    try {
                       AdEventParams eventParams;
                       // The installed stage is reported once per ad using installedReported.
                       if (!adInfo.installedReported) {
                          Optional.ofNullable(adInfo.trackingUrls).ifPresent(trackingUrls -> {
                             Optional.ofNullable(trackingUrls.installedUrls).ifPresent(urls -> {
                                for (String url : urls) {
                                   TrackingRequest trackingRequest = new TrackingRequest(url);
                                   Optional.ofNullable(adInfo.buildTrackingExtras()).ifPresent(trackingRequest::addParams);
                                   trackingRequest.send(EmptyBooleanCallback.INSTANCE);
                                }
                             });
                          });
                          eventParams = adInfo.createEventParams();
                          EventTracker.Companion.getInstance().track("sdk_ad_installed", eventParams);
                       }
                       adInfo.installedReported = true;
                    } catch (Throwable e) {
                       Logger.INSTANCE.logException(e);
                    }
                 });
      }
   }
}
