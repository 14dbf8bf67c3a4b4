package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdLoadParams;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One loaded ad: the ids, prices and times of its request, the response data BidDataMapper copies in,
 * and the flags that make each report go out once. Switches are read from adConfig (the ad's "ext"
 * JSON), creative texts and media from extraParams.creative.
 */
public class AdInfo2 {
    public String requestId;
    public String crequestId;
    public String mediaRequestId;
    public String adId;
    public String slotId;
    public String adCodeId;
    public int adType;
    public int adn;
    /** The raw ad data handed to a remote opener. */
    public String originData;
    /** Encrypted JSON of the response, set by AdEventJsonBuilder. */
    public String trackingData;
    public int reqCountOfDay;
    public SYAdLoadParams loadParams;

    public int ecpm;
    public int secondPrice;
    public int bidType;
    public int actionType;
    public int clickType;
    public boolean blockClick;
    public boolean adBc;
    public boolean fdop;

    public long requestTime;
    public long loadTime;
    /** elapsedRealtime of the show; the click timeout (ad_cli_tout) counts from it. */
    public long showTime;
    public long expireTime;
    public long cacheExpireTime;
    public long respCost;
    public long respRealCost;
    public long netCost;
    public long realCost;

    public boolean finished;
    public boolean consumed;
    public boolean destroyed;
    public boolean callWhenDestroyed;
    public Boolean reuseEnabled;
    public boolean calledMedia;
    public boolean shown;
    public boolean reported;
    public boolean bidWinReported;
    public boolean bidLossReported;
    public boolean loadStartReported;
    public boolean loadReported;
    public boolean showReported;
    public boolean clickReported;
    public boolean rewardReported;
    public boolean downloadStartReported;
    public boolean downloadFinishReported;
    public boolean installStartReported;
    public boolean installedReported;

    public AdTrackingUrls trackingUrls;
    public AdBidInfo bidInfo;
    public AppInfo appInfo;
    public RewardDetail rewardDetail;
    public AdConfig adConfig;
    public ExtraParams extraParams;

    public String getRequestId() {
        return requestId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public int getAdType() {
        return adType;
    }

    /** The frequency caps count shows per slot. */
    public String getFrequencyKey() {
        return slotId;
    }

    /** The ad's sign for exposure tracking is its ad code id. */
    public String getSign() {
        return adCodeId;
    }

    public AdEventParams createEventParams() {
        AdEventParams params = new AdEventParams();
        params.slotId = slotId;
        params.adCodeId = adCodeId;
        params.requestId = requestId;
        params.crequestId = crequestId;
        params.mdRequestId = mediaRequestId;
        params.adId = adId;
        params.adn = String.valueOf(adn);
        params.ecpm = ecpm;
        params.bidType = bidType;
        return params;
    }

    /** A value of the ad's ext JSON as text, or def when it is absent. */
    public String getConfigValue(String key, String def) {
        if (adConfig == null || adConfig.obj == null || !adConfig.obj.has(key)) {
            return def;
        }
        return adConfig.obj.optString(key, def);
    }

    private JSONObject config() {
        return adConfig != null && adConfig.obj != null ? adConfig.obj : new JSONObject();
    }

    private boolean configTrue(String key) {
        return "true".equals(getConfigValue(key, "false"));
    }

    public Map<String, String> getTrackHeaders() {
        return adConfig != null ? adConfig.getMonitorHeaders() : null;
    }

    /** The slot's extras ("slot_ext" of the ext JSON) sent with each download/install tracking hit. */
    public Map<String, Object> buildTrackingExtras() {
        JSONObject ext = adConfig != null ? adConfig.getSlotExt() : null;
        if (ext == null) {
            return null;
        }
        Map<String, Object> extras = new LinkedHashMap<>();
        for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extras.put(key, ext.opt(key));
        }
        return extras;
    }

    public String getDeepLink() {
        return bidInfo != null ? bidInfo.deepLinkUrl : null;
    }

    public String getLandingPage() {
        return bidInfo != null && bidInfo.landingUrl != null ? bidInfo.landingUrl : "";
    }

    /** Deep link first (the creative's delivery policy). */
    public boolean isDeepLink() {
        return bidInfo != null && bidInfo.repeatClick;
    }

    /** Action type 2 downloads (or launches) the app. */
    public boolean isDownloadApp() {
        return actionType == 2;
    }

    /** App facts to show (compliance texts): a download ad that names its app. */
    public boolean hasAppInfo() {
        return appInfo != null && isDownloadApp();
    }

    public boolean isValid() {
        return expireTime <= 0L || System.currentTimeMillis() <= expireTime;
    }

    /** False when the server blocks clicks on the ad (block_click). */
    public boolean canClick() {
        return !blockClick;
    }

    public boolean isCallWhenDestroy() {
        return configTrue("call_when_destroy");
    }

    public boolean isFullClick() {
        return configTrue("full_click");
    }

    public boolean isFeedbackEnabled() {
        return configTrue("show_feedback");
    }

    public boolean isSoundOn() {
        return configTrue("sound_on");
    }

    public boolean isAutoPlayOff() {
        return configTrue("auto_play_off");
    }

    /** Seconds of the close countdown of a reward video; 0 when none. */
    public int getCloseCountdown() {
        return config().optInt("close_countdown", 0);
    }

    public long getExposureDuration(long def) {
        return config().optLong("exp_duration", def);
    }

    public float getExposureRatio(float def) {
        return (float) config().optDouble("exp_ratio", def);
    }

    public boolean isStrictExposure() {
        return configTrue("exp_strict");
    }

    /** 1 click, 2 touch, 3 shake, 4 swipe, 5 wipe; 0 none. */
    public int getInteractionType() {
        return config().optInt("interaction_type", 0);
    }

    public int getInteractionSubType() {
        return config().optInt("interaction_sub_type", 0);
    }

    public boolean isShakeEnabled() {
        return getInteractionType() == 3;
    }

    public boolean isTouchClick() {
        return configTrue("touch_click");
    }

    public boolean isAllowTouchClick() {
        return configTrue("allow_touch_click");
    }

    public boolean isInteractive() {
        return isTouchClick() || isShakeEnabled();
    }

    public double getShakeSensitivity() {
        return config().optDouble("shake_sensitivity", 0.0);
    }

    public int getShakeMode() {
        return config().optInt("shake_mode", 0);
    }

    public int getShakeHitCount() {
        return config().optInt("shake_hit_count", 0);
    }

    public int getShakeVersion() {
        return config().optInt("shake_version", 0);
    }

    /** The shake window ("interval" of the ext JSON). */
    public double getShakeDuration() {
        return config().optDouble("interval", 0.0);
    }

    public boolean isShakeNeedVibrator() {
        return configTrue("shake_vibrate");
    }

    public int getShakePriority() {
        return config().optInt("shake_priority", 0);
    }

    public int getSlideMinDistance() {
        return config().optInt("slide_min_distance", 0);
    }

    /** Key of the event extra is not in the code. */
    public String extraFlag() {
        return getConfigValue("extra_flag", "");
    }

    public String extraTag() {
        return getConfigValue("extra_tag", null);
    }

    private ExtraParams.Creative creative() {
        return extraParams != null ? extraParams.creative : null;
    }

    private static String text(String s) {
        return s != null ? s : "";
    }

    public String getTitle() {
        ExtraParams.Creative c = creative();
        return c != null ? text(c.title) : "";
    }

    public String getDescription() {
        ExtraParams.Creative c = creative();
        return c != null ? text(c.description) : "";
    }

    /** The creative has one secondary text, its description. */
    public String getSubtitle() {
        return getDescription();
    }

    public String getIconUrl() {
        ExtraParams.Creative c = creative();
        return c != null ? text(c.iconUrl) : "";
    }

    public String getAdIcon() {
        return getIconUrl();
    }

    public String getButtonText() {
        ExtraParams.Creative c = creative();
        return c != null ? text(c.buttonText) : "";
    }

    public String getAdText() {
        ExtraParams.Creative c = creative();
        return c != null ? text(c.adText) : "";
    }

    public ExtraParams.Creative.ImageInfo getImage() {
        ExtraParams.Creative c = creative();
        List<ExtraParams.Creative.ImageInfo> images = c != null ? c.images : null;
        return images != null && !images.isEmpty() ? images.get(0) : null;
    }

    public String getImageUrl() {
        ExtraParams.Creative.ImageInfo image = getImage();
        return image != null ? text(image.url) : "";
    }

    public ExtraParams.Creative.Video getVideoInfo() {
        ExtraParams.Creative c = creative();
        return c != null ? c.video : null;
    }

    public boolean hasVideo() {
        ExtraParams.Creative.Video video = getVideoInfo();
        return video != null && video.url != null && !video.url.isEmpty();
    }

    public boolean isVideoAd() {
        return hasVideo();
    }
}
