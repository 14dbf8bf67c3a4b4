// Stand-in for the Advista ad SDK: no network. Loads answer at once from what was queued for the
// slot (an ad, or an error), or with onLoadError(-1, "no ad") when nothing is queued.
package sdk;

import android.app.Activity;
import android.content.Context;

import com.jiaads.advista.mob.ad.TemplateAd;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import listener.NativeAdListener;
import listener.RewardedVideoListener;
import nativead.NativeAdData;
import nativead.NativeLoadListener;

/**
 * One shared instance keeps a first-in, first-out queue per slot id, and each load records its
 * config as lastConfig before taking that slot's oldest entry. Rewarded loads share the native
 * path and queue. An entry of the wrong type for the call is still used up and reported as no ad.
 */
public class AdvistaSdk {

    private static final AdvistaSdk INSTANCE = new AdvistaSdk();

    private final Map<String, Queue<Object>> queued = new HashMap<>();
    private String appId;
    private AdRequestConfig lastConfig;

    public static String getSdkVersion() {
        return "0.0.0-stand-in";
    }

    public static AdvistaSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public AdRequestConfig getLastConfig() {
        return lastConfig;
    }

    /** Queues a TemplateAd, a NativeAdData or a LoadError for the next load of slotId. */
    public void enqueue(String slotId, Object adOrError) {
        queued.computeIfAbsent(slotId, k -> new ArrayDeque<>()).add(adOrError);
    }

    public void loadNativeAd(Activity activity, AdRequestConfig config, NativeAdListener listener) {
        Object next = next(config);
        if (next instanceof TemplateAd) {
            TemplateAd ad = (TemplateAd) next;
            ad.bind(listener);
            listener.onAdLoaded(ad);
            listener.onResourceReady();
        } else {
            LoadError e = next instanceof LoadError ? (LoadError) next : LoadError.NO_AD;
            listener.onLoadError(e.code, e.msg);
        }
    }

    public void loadRewardedAd(Activity activity, AdRequestConfig config, RewardedVideoListener listener) {
        loadNativeAd(activity, config, listener);
    }

    public void loadNativeAdUnsized(Activity activity, AdRequestConfig config, NativeLoadListener listener) {
        Object next = next(config);
        if (next instanceof NativeAdData) {
            listener.onNativeAdLoaded((NativeAdData) next);
        } else {
            LoadError e = next instanceof LoadError ? (LoadError) next : LoadError.NO_AD;
            listener.onLoadError(e.code, e.msg);
        }
    }

    private Object next(AdRequestConfig config) {
        lastConfig = config;
        Queue<Object> q = queued.get(config.slotId);
        return q == null ? null : q.poll();
    }

    public static class LoadError {

        static final LoadError NO_AD = new LoadError(-1, "no ad");

        final int code;
        final String msg;

        public LoadError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
