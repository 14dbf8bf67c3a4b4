/*
 * Checks BidCacheImpl using Ad, a fake that is both a ClientBiddingAd and an AdUsageTracker, with
 * its validity, cache validity and finished flag set directly by the tests. cache.ads holds ads
 * ready to serve, and getBiddingAd takes out the highest ecpm first. pendingUseAds holds tracked
 * ads that were handed over and wait for a usage report through setBiddingAd(ad, used). The tests
 * cover expiry, reuse after a not-used report, and the five-ad cap.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sy.adsdk.api.AdBidLossInfo;
import com.sy.adsdk.api.AdBidWinInfo;
import com.sy.adsdk.api.ad.ClientBiddingAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BidCacheImplTest {

    static class Ad implements ClientBiddingAd, AdUsageTracker {
        final int ecpm;
        boolean valid = true;
        boolean cacheValid = true;
        boolean finished;
        /**
         * The default is a non-null no-op, so a null callback after setBiddingAd proves the cache
         * cleared it.
         */
        UsageCallback callback = used -> { };

        Ad(int ecpm) { this.ecpm = ecpm; }

        @Override public String getAdCodeId() { return "code"; }
        @Override public int getEcpm() { return ecpm; }
        @Override public Map<String, Object> getExt() { return null; }
        @Override public boolean isValid() { return valid; }
        @Override public void notifyBidWin(AdBidWinInfo info) { }
        @Override public void notifyBidLoss(AdBidLossInfo info) { }
        @Override public void markFinished() { finished = true; }
        @Override public boolean isFinished() { return finished; }
        @Override public boolean isCacheValid() { return cacheValid; }
        @Override public boolean isReusable() { return true; }
        @Override public void setCallback(UsageCallback callback) { this.callback = callback; }
    }

    @Test
    public void servesTheBestValidEcpmAndDropsExpiredAds() {
        BidCacheImpl cache = new BidCacheImpl();
        Ad low = new Ad(5), best = new Ad(8), expired = new Ad(9);
        expired.valid = false;
        // expired has the highest ecpm (9) but is invalid, so it is dropped from ads and never
        // served; the order is 8, then 5, then null.
        cache.setBiddingAds(Arrays.asList(low, best, expired));

        assertSame(best, cache.getBiddingAd());
        assertFalse(cache.ads.contains(expired));
        assertSame(low, cache.getBiddingAd());
        assertNull(cache.getBiddingAd());
    }

    @Test
    public void anUnusedAdReturnsOnlyWhileItsCacheIsValid() {
        BidCacheImpl cache = new BidCacheImpl();
        Ad ad = new Ad(7), stale = new Ad(9);
        // The one-argument setBiddingAd queues tracked ads in pendingUseAds in insertion order.
        cache.setBiddingAd(ad);
        cache.setBiddingAd(stale);
        assertEquals(Arrays.asList(ad, stale), new ArrayList<>(cache.pendingUseAds));

        // A not-used report marks the ad finished and makes it servable again, because its cache
        // is still valid.
        cache.setBiddingAd(ad, false);
        assertTrue(ad.finished);
        assertSame(ad, cache.getBiddingAd());

        stale.cacheValid = false;
        // With an invalid cache, the not-used report only removes the ad from pendingUseAds;
        // nothing becomes servable.
        cache.setBiddingAd(stale, false);
        assertTrue(cache.pendingUseAds.isEmpty());
        assertNull(cache.getBiddingAd());

        cache.setBiddingAd(ad);
        // A used report removes the ad for good, so nothing is served afterwards.
        cache.setBiddingAd(ad, true);
        assertNull(cache.getBiddingAd());
    }

    @Test
    public void keepsAtMostFiveAdsForReuseAndNoneThatAreNotTracked() {
        BidCacheImpl cache = new BidCacheImpl();
        List<Ad> ads = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            Ad ad = new Ad(i);
            ads.add(ad);
            cache.setBiddingAd(ad);
        }
        assertEquals(5, cache.pendingUseAds.size());
        // All seven are reported unused, but only the five still pending return to ads.
        for (Ad ad : ads) cache.setBiddingAd(ad, false);
        assertEquals(5, cache.ads.size());
        for (int ecpm = 7; ecpm >= 3; ecpm--) assertEquals(ecpm, cache.getBiddingAd().getEcpm());
        assertNull(cache.getBiddingAd());

        Ad stale = new Ad(1);
        stale.cacheValid = false;
        // An ad whose cache is already invalid is not tracked: its callback is set to null.
        cache.setBiddingAd(stale);
        assertNull(stale.callback);

        ClientBiddingAd untracked = new ClientBiddingAd() {
            @Override public String getAdCodeId() { return "c"; }
            @Override public int getEcpm() { return 3; }
            @Override public Map<String, Object> getExt() { return null; }
            @Override public boolean isValid() { return true; }
            @Override public void notifyBidWin(AdBidWinInfo info) { }
            @Override public void notifyBidLoss(AdBidLossInfo info) { }
        };
        // A ClientBiddingAd that is not an AdUsageTracker never enters pendingUseAds.
        cache.setBiddingAd(untracked);
        assertFalse(cache.pendingUseAds.contains(untracked));
    }
}
