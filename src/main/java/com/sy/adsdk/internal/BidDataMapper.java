/*
 * Copies a parsed bid response, ResponseAds and its nested sections, into the AdInfo2 model.
 * copyResponse sets the scalar fields and calls mapPlacement, mapBidSpec, mapAdSlot and
 * mapVideoInfo for each nested section that is non-null. When a section is null, the matching
 * AdInfo2 field is left as it was. Exceptions are logged, not thrown: mapPlacement, mapAdSlot and
 * mapVideoInfo have no try of their own, so an exception in one of them skips every later step in
 * copyResponse.
 */
package com.sy.adsdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BidDataMapper {

    /**
     * Fills adBean in place; if an exception cuts the copy short, the bean keeps whatever fields
     * were set before it.
     */
    public static void copyResponse(AdInfo2 adBean, ResponseAds responseAds) {
        try {
            adBean.ecpm = responseAds.bidPrice;
            adBean.actionType = responseAds.actionType;
            // A clickType of 0 is stored as 1, and any other value is kept, so 3 stays 3.
            adBean.clickType = responseAds.clickType == 0 ? 1 : responseAds.clickType;

            if (responseAds.events != null) {
                adBean.trackingUrls = mapPlacement(responseAds.events);
            }

            if (responseAds.creative != null) {
                // bidInfo is assigned to adBean even if its inner fill throws partway, so it may
                // carry only some fields.
                AdBidInfo bidInfo = new AdBidInfo();
                try {
                    bidInfo.landingUrl = responseAds.creative.landingUrl;
                    bidInfo.deepLinkUrl = responseAds.creative.deeplinkUrl;
                    if (responseAds.creative.adMarkup != null) {
                        bidInfo.extraParams = mapBidSpec(responseAds.creative.adMarkup);
                    }
                    // Only a deliveryPolicy of 1 sets repeatClick; any other value, including 0,
                    // leaves it false.
                    bidInfo.repeatClick = responseAds.creative.deliveryPolicy == 1;
                } catch (Throwable t) {
                    Logger.INSTANCE.logException(t);
                }
                adBean.bidInfo = bidInfo;
            }

            if (responseAds.adApp != null) {
                adBean.appInfo = mapAdSlot(responseAds.adApp);
            }

            if (responseAds.interaction != null) {
                adBean.rewardDetail = mapVideoInfo(responseAds.interaction);
            }

            try {
                // The ext parse has its own try, so if parsing or AdConfig construction throws,
                // adConfig stays unset and the fields below are still copied.
                JSONObject jsonExt = new JSONObject(responseAds.ext);
                adBean.adConfig = new AdConfig(jsonExt);
            } catch (Throwable t) {
                Logger.INSTANCE.logException(t);
            }

            adBean.bidType = responseAds.bidType;
            // adBc and fdop become true only for the value 1.
            adBean.adBc = responseAds.adBc == 1;
            adBean.adId = responseAds.adId;
            adBean.fdop = responseAds.fdop == 1;

        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }
    }

    /**
     * Always returns an ExtraParams, even when an exception stops the mapping partway; fields not
     * reached keep their defaults.
     */
    public static AdBidInfo.ExtraParams mapBidSpec(AdMarkup responseAdMarkup) {
        AdBidInfo.ExtraParams extraParams = new AdBidInfo.ExtraParams();
        try {
            extraParams.multiEnable = responseAdMarkup.multiEnable;
            ArrayList<AdBidInfo.ExtraParams.SubBidSpec> subBidSpecs = new ArrayList<>();
            List<AdItem> responseAdItems = responseAdMarkup.adItems;
            if (responseAdItems != null && !responseAdItems.isEmpty()) {
                for (int i = 0; i < responseAdItems.size(); ++i) {
                    AdItem responseAdItem = responseAdItems.get(i);
                    // Null items are skipped, so adSpecList can be shorter than adItems; for
                    // example, [a, null, b] yields two specs.
                    if (responseAdItem == null)
                        continue;
                    AdBidInfo.ExtraParams.SubBidSpec subBidSpec = new AdBidInfo.ExtraParams.SubBidSpec();
                    subBidSpec.adMode = responseAdItem.adMode;
                    subBidSpec.networkId = responseAdItem.networkId;
                    subBidSpec.cKey = responseAdItem.cKey;
                    subBidSpecs.add(subBidSpec);
                }
            }
            // adSpecList and extraList are set to empty lists, not null, when the source list is
            // null or empty.
            extraParams.adSpecList = subBidSpecs;

            ArrayList<AdBidInfo.ExtraParams.RewardInfo> rewardDetails = new ArrayList<>();
            List<AdExtraItem> responseExtraInfos = responseAdMarkup.extraItems;
            if (responseExtraInfos != null && !responseExtraInfos.isEmpty()) {
                for (int i = 0; i < responseExtraInfos.size(); ++i) {
                    AdExtraItem responseAdExtraItem = responseExtraInfos.get(i);
                    if (responseAdExtraItem == null)
                        continue;
                    AdBidInfo.ExtraParams.RewardInfo rewardDetail = new AdBidInfo.ExtraParams.RewardInfo();
                    rewardDetail.reward = responseAdExtraItem.reward;
                    rewardDetail.extra = responseAdExtraItem.extra;
                    rewardDetails.add(rewardDetail);
                }
            }
            extraParams.extraList = rewardDetails;

            AdCountInfo impCountInfo = responseAdMarkup.impCount;
            if (impCountInfo != null) {
                // impCnt and clkCnt are copied only when their count objects are present;
                // otherwise they keep their defaults.
                extraParams.impCnt = impCountInfo.count;
            }
            AdCountInfo clkCountInfo = responseAdMarkup.clkCount;
            if (clkCountInfo != null) {
                extraParams.clkCnt = clkCountInfo.count;
            }
            AdItem responseAdItem = responseAdMarkup.priorityItem;
            if (responseAdItem != null) {
                // priorityItem is mapped into its own SubBidSpec with the same three fields, and
                // it is not added to adSpecList.
                AdBidInfo.ExtraParams.SubBidSpec subBidSpec = new AdBidInfo.ExtraParams.SubBidSpec();
                subBidSpec.adMode = responseAdItem.adMode;
                subBidSpec.networkId = responseAdItem.networkId;
                subBidSpec.cKey = responseAdItem.cKey;
                extraParams.subBidSpecPri = subBidSpec;
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logException(t);
        }
        return extraParams;
    }

    /**
     * Mostly a field rename: for example, dplSuccess goes to installStartUrls, dplInstalled to
     * installedUrls, and winNotice to winUrls. The list references are assigned directly.
     */
    public static AdTrackingUrls mapPlacement(EventTrackingInfo placement) {
        AdTrackingUrls adPlacement = new AdTrackingUrls();
        adPlacement.clkUrls = placement.clkUrls;
        adPlacement.impUrls = placement.impUrls;
        adPlacement.effClkUrls = placement.effClkUrls;
        adPlacement.effImpUrls = placement.effImpUrls;
        adPlacement.downloadFinishUrls = placement.dplDownload;
        adPlacement.installedUrls = placement.dplInstalled;
        adPlacement.downloadStartUrls = placement.dplStart;
        adPlacement.installStartUrls = placement.dplSuccess;
        adPlacement.winUrls = placement.winNotice;
        adPlacement.lossUrls = placement.lossNotice;
        ArrayList<AdTrackingUrls.DelayUrl> delayUrls = new ArrayList<>();
        List<ResponseDelayUrl> responseDelayUrls = placement.delayUrls;
        // delayUrls is given a list in every case, and it is empty when the response has none.
        if (responseDelayUrls != null) {
            for (int i = 0; i < responseDelayUrls.size(); ++i) {
                AdTrackingUrls.DelayUrl delayUrl = new AdTrackingUrls.DelayUrl();
                ResponseDelayUrl responseDelayUrl = responseDelayUrls.get(i);
                delayUrl.delayTime = responseDelayUrl.delay;
                delayUrl.delayUrl = responseDelayUrl.url;
                delayUrls.add(delayUrl);
            }
        }
        adPlacement.delayUrls = delayUrls;
        return adPlacement;
    }

    public static AppInfo mapAdSlot(AdSlotInfo adSlotInfo) {
        AppInfo adSlot = new AppInfo();
        adSlot.appName = adSlotInfo.appName;
        adSlot.summary = adSlotInfo.summary;
        adSlot.reviewStars = adSlotInfo.reviewStars;
        adSlot.reviewCount = adSlotInfo.reviewCount;
        adSlot.developer = adSlotInfo.developer;
        adSlot.packageSize = adSlotInfo.packageSize;
        // packageSizeDesc is cast to float when copied.
        adSlot.packageSizeDesc = (float) adSlotInfo.packageSizeDesc;
        adSlot.iconUrl = adSlotInfo.iconUrl;
        adSlot.appBtnUrl = adSlotInfo.appBtnUrl;
        adSlot.appBgUrl = adSlotInfo.appBgUrl;
        adSlot.packageName = adSlotInfo.packageName;
        adSlot.appVersion = adSlotInfo.appVersion;
        adSlot.downloadUrl = adSlotInfo.downloadUrl;
        adSlot.permissionUrl = adSlotInfo.permissionUrl;
        adSlot.downloadCnt = adSlotInfo.downloadCnt;
        adSlot.privacyUrl = adSlotInfo.privacyUrl;
        adSlot.sdkFeature = adSlotInfo.sdkFeature;
        return adSlot;
    }

    public static RewardDetail mapVideoInfo(VideoInfo videoInfo) {
        RewardDetail rewardDetail = new RewardDetail();
        rewardDetail.landingSrc = videoInfo.landingSrc;
        rewardDetail.reward = videoInfo.reward;
        rewardDetail.expiredTs = videoInfo.expiredTs;
        rewardDetail.question = videoInfo.question;
        rewardDetail.endCard = videoInfo.endCard;
        rewardDetail.codeQues = videoInfo.codeQues;
        // videoWidth, videoDur and videoSize are narrowed to int by Java cast rules.
        rewardDetail.videoWidth = (int) videoInfo.videoWidth;
        rewardDetail.videoDur = (int) videoInfo.videoDur;
        rewardDetail.videoSize = (int) videoInfo.videoSize;
        // A clickAction of 0 becomes 1, the same default rule used for clickType.
        rewardDetail.clickAction = videoInfo.clickAction == 0 ? 1 : videoInfo.clickAction;
        rewardDetail.closeIconDelay = videoInfo.closeIconDelay;
        return rewardDetail;
    }
}
