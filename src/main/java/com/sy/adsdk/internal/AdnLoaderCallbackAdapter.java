package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.AdError;
import com.sy.adsdk.api.ad.ClientBiddingAd;
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** 广告平台加载回调适配器，将 AdnAdLoaderCallback 转接到 BidAdLoader 的结果处理。 */
public final class AdnLoaderCallbackAdapter implements AdnAdLoaderCallback {

    /**
     * The counter, last error and cached ads all live on this loader; this adapter only updates
     * them and asks it to finish the bid.
     */
    public final BidAdLoader adnLoader;

    public AdnLoaderCallbackAdapter(BidAdLoader adnLoader) {
        this.adnLoader = adnLoader;
    }

    @Override
    public void onLoadFail(@NotNull AdError error) {
        // The error is stored before the count is raised, so tryCompleteBid already sees it when
        // this response is counted.
        Logger.INSTANCE.logTagged(adnLoader.logTag, "adn广告加载失败, error=" + error);
        adnLoader.lastError = error;
        adnLoader.biddingResponseCount.incrementAndGet();
        adnLoader.tryCompleteBid(false);
    }

    @Override
    public void onLoadSuccess(@NotNull ClientBiddingAd ad) {
        // Wraps the single ad so both success overloads share the list path below.
        onLoadSuccess(kotlin.collections.CollectionsKt.mutableListOf(new ClientBiddingAd[]{ad}));
    }

    @Override
    public void onLoadSuccess(@NotNull List<ClientBiddingAd> list) {
        if (Logger.enabled) {
            Logger.INSTANCE.logTagged(adnLoader.logTag, "adn广告加载成功");
        }
        // The ads are cached before the count is raised, so a bid that this count completes,
        // here or on another thread, already holds them.
        adnLoader.adCache.setBiddingAds(list);
        adnLoader.biddingResponseCount.incrementAndGet();
        adnLoader.tryCompleteBid(false);
    }
}
