/*
 * Keeps client-bidding ads in two copy-on-write lists. ads holds ads ready to hand out, and
 * pendingUseAds holds tracked ads that were handed out and whose use is not yet settled.
 * getBiddingAd takes the best valid ad out of ads. setBiddingAd(ad) parks a tracked ad in
 * pendingUseAds. setBiddingAd(ad, used) removes the ad from pending and puts it back into ads if
 * it was unused and its cache is still valid. Both setBiddingAd methods purge invalid entries and
 * then trim their list to five after sorting with ecpmComparator.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.ClientBiddingAd;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.random.Random;

public final class BidCacheImpl implements BiddingAdHolder {

    public CopyOnWriteArrayList<ClientBiddingAd> ads = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<ClientBiddingAd> pendingUseAds = new CopyOnWriteArrayList<>();

    public final Comparator<ClientBiddingAd> ecpmComparator = EcpmComparator.INSTANCE;

    @Override
    public void setBiddingAds(@org.jetbrains.annotations.NotNull List<ClientBiddingAd> adList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adList, "adList");
        ads.addAll(adList);
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public synchronized ClientBiddingAd getBiddingAd() {
        if (ads.isEmpty()) {
            return null;
        }
        // The scan runs in the order ecpmComparator gives, and an ad enters validList only if its
        // ecpm reaches the running maximum. With valid ecpms in the order 300, 300, 200, both 300s
        // are kept and 200 is skipped.
        Iterable<ClientBiddingAd> list = kotlin.collections.CollectionsKt.sortedWith(ads, ecpmComparator);
        List<ClientBiddingAd> validList = new ArrayList<>();
        Set<ClientBiddingAd> expiredAdSet = new LinkedHashSet<>();
        // validMaxPrice starts at 0, so the first valid ad enters validList whenever its ecpm is
        // not negative.
        int validMaxPrice = 0;
        for (ClientBiddingAd ad : list) {
            if (!ad.isValid()) {
                expiredAdSet.add(ad);
                continue;
            }
            if (ad.getEcpm() >= validMaxPrice) {
                validMaxPrice = ad.getEcpm();
                validList.add(ad);
            }
        }
        ClientBiddingAd ad;
        if (validList.isEmpty()) {
            // Expired ads are removed even when nothing valid is found, so later calls do not scan
            // them again.
            ads.removeAll(expiredAdSet);
            return null;
        } else if (validList.size() > 1) {
            // Ads tied in validList are picked at random, spreading picks over equal bids.
            ad = validList.get(Random.Default.nextInt(validList.size()));
        } else {
            ad = validList.get(0);
        }
        ads.removeAll(expiredAdSet);
        // The returned ad leaves ads, so it is handed out once; it can only come back through
        // setBiddingAd(ad, false).
        ads.remove(ad);
        return ad;
    }

    @Override
    public synchronized void setBiddingAd(@org.jetbrains.annotations.Nullable ClientBiddingAd biddingAd) {
        try {
            // Only ads that implement AdUsageTracker are parked; any other ad, including null,
            // returns at once.
            if (!(biddingAd instanceof AdUsageTracker)) {
                return;
            }

            pendingUseAds.add(biddingAd);

            List<ClientBiddingAd> expiredList = new ArrayList<>();
            for (ClientBiddingAd ad : pendingUseAds) {
                // An ad whose cache is no longer valid has its callback cleared before removal;
                // any other ad is removed when isValid returns false.
                if (ad instanceof AdUsageTracker && !((AdUsageTracker) ad).isCacheValid()) {
                    ((AdUsageTracker)ad).setCallback(null);
                    expiredList.add(ad);
                    continue;
                }

                if (!ad.isValid()) {
                    expiredList.add(ad);
                }
            }
            if (!expiredList.isEmpty()) {
                if (Logger.enabled) {
                    Logger.INSTANCE.log("bidcache putpendinguse remove expiredsize=" + expiredList.size());
                }
                pendingUseAds.removeAll(expiredList);
            }

            // Sort and keep only the first five entries
            if (pendingUseAds.size() > 5) {
                // With seven entries, subList(5, 7).clear() drops the entries at indices 5 and 6,
                // leaving five.
                kotlin.collections.CollectionsKt.sortWith(pendingUseAds, ecpmComparator);
                pendingUseAds.subList(5, pendingUseAds.size()).clear();
            }
            if (Logger.enabled) {
                Logger.INSTANCE.log("bidcache putpendinguse lsize=" + ads.size() +  ", psize=" + pendingUseAds.size());
            }
        } catch (Throwable t) {
            // Any exception is logged and swallowed, so the lists stay as far as the steps got.
            Logger.INSTANCE.logException(t);
        }
    }

    @Override
    public synchronized void setBiddingAd(@org.jetbrains.annotations.Nullable ClientBiddingAd ad, boolean used) {
        try {
            if (ad != null) {
                if (!used) {
                    // An unused ad goes back into ads only if it tracks usage and its cache is
                    // still valid, and markFinished is called on it first.
                    if (ad instanceof AdUsageTracker && ((AdUsageTracker)ad).isCacheValid()) {
                        ((AdUsageTracker)ad).markFinished();
                        ads.add(ad);
                    }
                }

                // The ad leaves pendingUseAds whether or not it was used.
                pendingUseAds.remove(ad);

                List<ClientBiddingAd> expiredList = new ArrayList<>();
                // This is the same purge as in setBiddingAd(ad), applied here to ads.
                for (ClientBiddingAd bidAd : ads) {
                    if (bidAd instanceof AdUsageTracker && !((AdUsageTracker) bidAd).isCacheValid()) {
                        ((AdUsageTracker) bidAd).setCallback(null);
                        expiredList.add(bidAd);
                        continue;
                    }

                    if (!bidAd.isValid()) {
                        expiredList.add(bidAd);
                    }
                }
                if (!expiredList.isEmpty()) {
                    if (Logger.enabled) {
                        Logger.INSTANCE.log("bidcache onAdUsed remove expiredsize=" + expiredList.size());
                    }
                    ads.removeAll(expiredList);
                }

                // Sort and keep only the first five entries
                if (ads.size() > 5) {
                    kotlin.collections.CollectionsKt.sortWith(ads, ecpmComparator);
                    ads.subList(5, ads.size()).clear();
                }
            }

            // The summary logging runs even when ad is null and nothing else was done.
            if (Logger.enabled) {
                Logger.INSTANCE.log("bidcache onAdUsed used=" + used + ", lsize=" + ads.size() +  ", psize=" + pendingUseAds.size());
                int index = 0;
                for (ClientBiddingAd bidAd : ads) {
                    Map ext = bidAd.getExt();
                    // Each ad left in ads is logged with its position, the requestId from its ext
                    // map (or null) and its ecpm.
                    Logger.INSTANCE.log("bidcache onAdUsed index=" + index++ + ", rid=" + (ext != null ? ext.get("requestId") : null) + ", ecpm=" + bidAd.getEcpm());
                }
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }
    }
}
