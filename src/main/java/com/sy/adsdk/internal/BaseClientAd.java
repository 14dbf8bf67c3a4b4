/*
 * Base for client-bidding ads: it wraps one AdInfo2 and exposes that ad's code id, ecpm, expiry,
 * cache and reuse state to the bidding layer. Bid win and loss notifications first pass the
 * outcome to a usage callback through reportUsage. They then fire the win or loss tracking URLs
 * and send an analytics event, once per AdInfo2. The media callbacks turn statistics maps into
 * tracking events, and the claim and exposure flags guard one-time actions. Flags such as
 * finished, destroyed, consumed and the bid-reported markers live on source, not on this wrapper.
 */
package com.sy.adsdk.internal;

import android.text.TextUtils;

import com.sy.adsdk.api.AdBidLossInfo;
import com.sy.adsdk.api.AdBidWinInfo;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.ad.SYAdCallable;
import com.sy.adsdk.api.internal.AdCodeConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseClientAd implements ClientBiddingAd, SYAdCallable, AdUsageTracker {
    @NotNull
    public AdInfo2 source;
    /**
     * Set by tryMarkExposed; unlike consumed, this flag belongs to this wrapper and not to source.
     */
    public boolean exposed;
    /**
     * Set by tryClaim; a claim also fails when source is already consumed.
     */
    public boolean claimed;
    /**
     * Insertion-ordered extras filled by putConfig; getExt hands out this same map, not a copy.
     */
    public Map<String, Object> ext;
    /**
     * Cleared by reportUsage after its first delivery, so each callback set here hears at most one
     * result.
     */
    public UsageCallback usageCallback;

    public BaseClientAd(@NotNull AdInfo2 source) {
        super();
        this.source = (source);
        this.ext = new LinkedHashMap<>();
    }

    /**
     * A null config leaves ext untouched. Otherwise slot, adn and bid type come from the config,
     * and the request ids, full-click flag and ad id come from source, replacing any earlier
     * values under the same keys.
     */
    public final void putConfig(@Nullable AdCodeConfig adCodeConfig) {
        if(adCodeConfig != null) {
            this.ext.put("slotId", adCodeConfig.getSlotId());
            this.ext.put("adn", adCodeConfig.getAdn());
            this.ext.put("bidType", adCodeConfig.getBidType());
            this.ext.put("requestId", this.source.requestId);
            this.ext.put("crequestId", this.source.crequestId);
            this.ext.put("fullclick", this.source.isFullClick());
            this.ext.put("adid", this.source.adId);
        }
    }

    /**
     * The flag lives on source, so isFinished and any other code holding the same AdInfo2 see it.
     */
    public void markFinished() {
        this.source.finished = true;
    }

    /**
     * Only a positive cacheExpireTime opens a cache window. With cacheExpireTime 5000, a check at
     * 5000 passes and one at 5001 fails; a value of 0 always fails.
     */
    public boolean isCacheValid() {
        AdInfo2 adInfo = this.source;
        if (adInfo.cacheExpireTime > 0L) {
            long current = System.currentTimeMillis();
            if (current <= adInfo.cacheExpireTime) {
                return true;
            }
        }

        return false;
    }

    public boolean isReusable() {
        boolean reusable = false;

        try {
            AdInfo2 adInfo = this.source;
            // Dereferences source up front, so a null source throws into the catch and the method
            // returns false.
            adInfo.getClass();
            // The ad_reuse config value is read once and cached on source, with false passed as
            // the default; only the exact string true enables reuse.
            if (adInfo.reuseEnabled == null) {
                String value = adInfo.getConfigValue("ad_reuse", "false");
                adInfo.reuseEnabled = TextUtils.equals((CharSequence)value, (CharSequence)"true");
            }

            AdInfo2 current = this.source;
            reusable = current.reuseEnabled.booleanValue();
        } catch (Throwable t) {
        }

        return reusable;
    }

    public void destroy() {

        // Marks source destroyed and copies the current isCallWhenDestroy result into
        // callWhenDestroyed before logging; any exception is logged and swallowed.
        try {
            AdInfo2 adInfo = this.source;
            adInfo.destroyed = true;
            boolean callWhenDestroy = adInfo.isCallWhenDestroy();
            adInfo.callWhenDestroyed = callWhenDestroy;
            String adCodeId = this.source.getAdCodeId();
            Logger.INSTANCE.log("call destroy adCodeId=" + adCodeId + ", callwhendty=" + this.source.isCallWhenDestroy());
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }

    }

    /**
     * Succeeds only for the first caller on this wrapper, and only while source is not consumed;
     * this class never sets consumed itself.
     */
    public final boolean tryClaim() {
        if (this.source.consumed) {
            return false;
        } else if (this.claimed) {
            return false;
        } else {
            this.claimed = true;
            return true;
        }
    }

    /**
     * Returns true exactly once per wrapper, so callers can act on an exposure a single time.
     */
    public final boolean tryMarkExposed() {
        if (this.exposed) {
            return false;
        } else {
            this.exposed = true;
            return true;
        }
    }

    public final boolean isCallbackReady() {
        boolean ready = false;

        try {
            ready = this.source.isCallWhenDestroy();
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
            // An exception while reading the flag makes this return true rather than false.
            ready = true;
        }

        return ready;
    }

    @NotNull
    @Override
    public String getAdCodeId() {
        return this.source.getAdCodeId();
    }

    @Override
    public int getEcpm() {
        return this.source.ecpm;
    }

    @Nullable
    @Override
    public Map<String, Object> getExt() {
        return this.ext;
    }

    @Override
    public boolean isValid() {
        AdInfo2 adInfo = this.source;
        // This check defaults the opposite way to isCacheValid: a non-positive expireTime never
        // expires. With expireTime 5000, a check at 5000 is still valid and one at 5001 is not.
        if (adInfo.expireTime > 0L) {
            long current = System.currentTimeMillis();
            if (current > adInfo.expireTime) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void notifyBidLoss(@NotNull AdBidLossInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        // Runs before the once-only guard, so every loss notification reaches reportUsage, even
        // after the loss was already reported.
        this.reportUsage(false, "bidlos");
        AdInfo2 adInfo = this.source;
        Intrinsics.checkNotNullParameter(info, "lossInfo");
        if (adInfo == null) {
            return;
        }

        try {
            // bidLossReported on source makes the URL pings and the event happen once per AdInfo2.
            // It is set only after every loss URL was sent, so an exception mid-loop leaves it
            // false and a later call repeats the whole report.
            if (!adInfo.bidLossReported) {
                MacroReplacer.Macro macro = new MacroReplacer.Macro();
                macro.setLossType(info.getType());
                String price = info.getPrice();
                Intrinsics.checkNotNullParameter(price, "<set-?>");
                macro.setLossPrice(price);
                AdTrackingUrls trackingUrls = adInfo.trackingUrls;
                if (trackingUrls != null) {
                    Iterable<String> lossUrls = trackingUrls.lossUrls;
                    if (lossUrls != null) {
                        for (String url : lossUrls) {
                            Intrinsics.checkNotNullParameter(macro, "macro");
                            // Replaces __X_WP__ with the loss price and __X_LR__ with the loss
                            // type, case-sensitively. With price 12 and type 1,
                            // p=__X_WP__&r=__X_LR__ becomes p=12&r=1.
                            Pair[] macroPairs = new Pair[]{TuplesKt.to("__X_WP__", macro.getLossPrice()), TuplesKt.to("__X_LR__", String.valueOf(macro.getLossType()))};
                            Iterable replacements = (Iterable)kotlin.collections.CollectionsKt.listOf(macroPairs);
                            // A null or empty URL is not edited, and a request is still built with
                            // an empty string.
                            if (url != null) {
                                if (url.length() <= 0) {
                                    url = null;
                                }

                                if (url != null) {
                                    for (Pair pair : (Iterable<Pair>) replacements) {
                                        url = kotlin.text.StringsKt.replace(url, (String)pair.component1(), (String)pair.component2(), false);
                                    }

                                    if (url == null) {
                                        url = "";
                                    }
                                } else {
                                    url = "";
                                }
                            } else {
                                url = "";
                            }

                            TrackingRequest request = new TrackingRequest(url);
                            // This class uses track type 3 for loss pings and 2 for win pings.
                            request.trackType = 3;
                            Map<String, String> headers = adInfo.getTrackHeaders();
                            if (headers != null) {
                                request.addHeaders(headers);
                            }

                            request.send(BooleanIgnoringCallbackA.INSTANCE);
                        }
                    }
                }

                adInfo.bidLossReported = true;
                AdEventParams params = adInfo.createEventParams();
                // The event reuses errorCode for the loss type and records the winning price and
                // adn name from info.
                params.errorCode = info.getType();
                params.putExtra("winprice", info.getPrice());
                params.putExtra("winadn", info.getAdnName());
                Intrinsics.checkNotNullExpressionValue(params, "params");
                EventTracker.Companion.getInstance().track("sdk_ad_bid_fail", params);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }

    }

    @Override
    public void notifyBidWin(@NotNull AdBidWinInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        // Runs before the once-only guard, so a win always reaches reportUsage, even on repeat
        // notifications.
        this.reportUsage(true, "bidsuc");
        // secondPrice is stored on every call, before the guard, and is the value the bid event
        // sends as secprice.
        this.source.secondPrice = info.getSecondPrice();
        AdInfo2 adInfo = this.source;
        if (adInfo == null) {
            return;
        }

        try {
            if (!adInfo.bidWinReported) {
                AdTrackingUrls trackingUrls = adInfo.trackingUrls;
                if (trackingUrls != null) {
                    Iterable<String> winUrls = trackingUrls.winUrls;
                    if (winUrls != null) {
                        for (String url : winUrls) {
                            Pair[] macroPairs = new Pair[3];
                            MacroReplacer.Macro macro = new MacroReplacer.Macro();
                            String ecpm = String.valueOf(adInfo.ecpm);
                            Intrinsics.checkNotNullParameter(ecpm, "<set-?>");
                            macro.setWinPrice(ecpm);
                            Intrinsics.checkNotNullParameter(macro, "macro");
                            // Only the win price is set on this fresh Macro, so __ASLOT_DTY__ and
                            // __ASLOT_CLMD__ get whatever a new Macro returns. With ecpm 150,
                            // __X_WP__ becomes 150.
                            macroPairs[0] = TuplesKt.to("__X_WP__", macro.getWinPrice());
                            macroPairs[1] = TuplesKt.to("__ASLOT_DTY__", macro.getDestroy());
                            macroPairs[2] = TuplesKt.to("__ASLOT_CLMD__", macro.getCalledMedia());
                            Iterable replacements = (Iterable)kotlin.collections.CollectionsKt.listOf(macroPairs);
                            if (url != null) {
                                if (url.length() <= 0) {
                                    url = null;
                                }

                                if (url != null) {
                                    for (Pair pair : (Iterable<Pair>) replacements) {
                                        url = kotlin.text.StringsKt.replace(url, (String)pair.component1(), (String)pair.component2(), false);
                                    }

                                    if (url == null) {
                                        url = "";
                                    }
                                } else {
                                    url = "";
                                }
                            } else {
                                url = "";
                            }

                            // Win pings use track type 2, plus the track headers from source when
                            // present.
                            TrackingRequest request = new TrackingRequest(url);
                            request.trackType = 2;
                            Map<String, String> headers = adInfo.getTrackHeaders();
                            if (headers != null) {
                                request.addHeaders(headers);
                            }

                            request.send(BooleanIgnoringCallbackB.INSTANCE);
                        }
                    }
                }

                AdEventParams params = adInfo.createEventParams();
                params.putExtra("secprice", adInfo.secondPrice);
                Intrinsics.checkNotNullExpressionValue(params, "params");
                EventTracker.Companion.getInstance().track("sdk_ad_bid_suc", params);
                // Unlike the loss path, the flag is set after the event is tracked, so a throwing
                // URL send or tracker leaves it false.
                adInfo.bidWinReported = true;
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }

    }

    @Override
    public void onMediaLoadAd(@Nullable Map<String, Object> statis) {
        AdInfo2 adInfo = this.source;
        if (adInfo == null) {
            return;
        }

        // Every statis entry is copied after adtype and destroy, so a statis key with either of
        // those names is passed to putExtra last.
        try {
            AdEventParams params = adInfo.createEventParams();
            params.putExtra("adtype", adInfo.getAdType());
            params.putExtra("destroy", adInfo.destroyed);
            if (statis != null) {
                for (Map.Entry<String, Object> stat : statis.entrySet()) {
                    params.putExtra(stat.getKey(), stat.getValue());
                }
            }

            Intrinsics.checkNotNullExpressionValue(params, "params");
            EventTracker.Companion.getInstance().track("sdk_media_ad_load", params);
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }

    }

    @Override
    public void onMediaReceiveAd(@Nullable Map<String, Object> statis) {
        AdInfo2 adInfo = this.source;
        if (adInfo == null) {
            return;
        }

        try {
            AdEventParams params = adInfo.createEventParams();
            params.putExtra("adtype", adInfo.getAdType());
            params.putExtra("destroy", adInfo.destroyed);
            if (statis != null) {
                // Each timestamp defaults to 0 when missing. A value that is not a Long throws
                // ClassCastException, which the catch logs, and no event is sent.
                Long ts = (Long)statis.get("aggrequesttime");
                long aggrequesttime = 0L;
                if (ts != null) {
                    aggrequesttime = (Long)ts;
                }

                ts = (Long)statis.get("aggreceivertime");
                long aggreceivertime = 0L;
                if (ts != null) {
                    aggreceivertime = (Long)ts;
                }

                ts = (Long)statis.get("agginitsuctime");
                long agginitsuctime = 0L;
                if (ts != null) {
                    agginitsuctime = (Long)ts;
                }

                // With request 1000, init success 1100 and receive 1250, cost is 250 and initcost
                // is 100; reccost is measured from source.requestTime instead.
                params.cost = aggreceivertime - aggrequesttime;
                params.putExtra("reccost", aggreceivertime - adInfo.requestTime);
                params.putExtra("initcost", agginitsuctime - aggrequesttime);
                params.putExtra("respcost", adInfo.respCost);
                params.putExtra("resprealcost", adInfo.respRealCost);
                params.putExtra("netcost", adInfo.netCost);
                // The raw timestamps are also copied into the extras, along with any other statis
                // keys.
                for (Map.Entry<String, Object> stat : statis.entrySet()) {
                    params.putExtra(stat.getKey(), stat.getValue());
                }
            }

            Intrinsics.checkNotNullExpressionValue(params, "params");
            EventTracker.Companion.getInstance().track("sdk_media_ad_rec", params);
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }

    }

    @Override
    public void onMediaReceiveAdClick(@Nullable Map<String, Object> statis) {
        AdInfo2 adInfo = this.source;
        if (adInfo == null) {
            return;
        }

        try {
            AdEventParams params = adInfo.createEventParams();
            params.putExtra("adtype", adInfo.getAdType());
            params.putExtra("destroy", adInfo.destroyed);
            if (statis != null) {
                for (Map.Entry<String, Object> stat : statis.entrySet()) {
                    params.putExtra(stat.getKey(), stat.getValue());
                }
            }

            Intrinsics.checkNotNullExpressionValue(params, "params");
            EventTracker.Companion.getInstance().track("sdk_media_ad_click_rec", params);
        } catch (Throwable e) {

        }

    }

    @Override
    public void onMediaReceiveAdShow(@Nullable Map<String, Object> statis) {
        AdInfo2 adInfo = this.source;
        if (adInfo != null) {
            try {
                AdEventParams params = adInfo.createEventParams();
                params.putExtra("adtype", adInfo.getAdType());
                params.putExtra("destroy", adInfo.destroyed);
                if (statis != null) {
                    for (Map.Entry<String, Object> stat : statis.entrySet()) {
                        params.putExtra(stat.getKey(), stat.getValue());
                    }
                }

                Intrinsics.checkNotNullExpressionValue(params, "params");
                EventTracker.Companion.getInstance().track("sdk_media_ad_show_rec", params);
            } catch (Throwable t) {
                Logger.INSTANCE.logException(t);
            }

        }
    }

    @Override
    public boolean isFinished() {
        return this.source.finished;
    }

    public void setCallback(@Nullable UsageCallback callback) {
        this.usageCallback = callback;
    }

    /**
     * Does nothing unless reuse is enabled, so for non-reusable ads the callback is neither called
     * nor cleared.
     */
    public final void reportUsage(boolean used, String from) {
        try {
            if (!this.isReusable()) {
                return;
            }
            if(Logger.enabled) {
                Logger.INSTANCE.log("processAdUseResult used=" + used + ", from=" + from);
            }

            if (this.usageCallback != null) {
                this.usageCallback.onUsed(used);
            }

            // Clearing after delivery means a win followed by a loss delivers only onUsed(true).
            this.usageCallback = null;
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }

    }
}
