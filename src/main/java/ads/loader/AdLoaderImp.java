/*
 * Drives one ad request for a top-level ad. loadAd turns a position id into a PosAdLoader from
 * LoaderFactory, copies the ad's show flag into it and starts loading; later pause, resume,
 * shake-click and show calls go to that same loader. When no loader exists, or showing throws, the
 * ad's listener gets error 11. createAdapter picks an adapter class name by the ad's concrete type
 * and platform, then builds it reflectively. release destroys the ad, the loader and each adapter
 * in the map; since ad becomes null, later adapter lookups yield nothing.
 */
package ads.loader;

import android.text.TextUtils;

import com.zfcm.ad.ad.BaseAd;
import com.zfcm.ad.ad.adapter.AdapterAdLoaderImp;
import com.zfcm.ad.ad.impl.ZFBannerAd;
import com.zfcm.ad.ad.impl.ZFInterstitialAd;
import com.zfcm.ad.ad.impl.ZFNativeAd;
import com.zfcm.ad.ad.impl.ZFRewardVideoAd;
import com.zfcm.ad.ad.impl.ZFSplashAd;
import com.zfcm.ad.ad.impl.ZFUnifiedAD;
import com.zfcm.ad.ad.loader.AdLoader;
import com.zfcm.ad.api.ApiManager;
import com.zfcm.ad.api.FunctionConfig;
import com.zfcm.ad.api.bean.PosInfoBean;
import com.zfcm.ad.exception.ZFAdError;
import com.zfcm.ad.util.ALog;
import com.zfcm.ad.util.ClassUtil;

import java.util.Iterator;
import java.util.Map;

import adcore.DeviceIdCache;
import adcore.LoaderFactory;
import adcore.PosAdLoader;

public class AdLoaderImp implements AdLoader {
    /**
     * 顶层广告实例
     */
    public BaseAd ad;


    /**
     * Last position id passed to loadAd, kept for the error report.
     */
    public String posId;

    /**
     * Replaced on each loadAd call and null until then, so the forwarding methods do nothing while
     * it is null, apart from showAd, which reports an error.
     */
    public PosAdLoader currentLoader;

    public boolean autoShow = true;

    public Map<PosInfoBean, AdapterAdLoaderImp> adapters;

    /**
     * getSimpleName reads the runtime class, so a subclass logs under its own name.
     */
    public String tag;

    public AdLoaderImp(BaseAd ad) {
        this.ad = ad;
        tag = this.getClass().getSimpleName();
    }

    /**
     * Checks the ad against banner, native, unified, interstitial, splash and reward video in that
     * order, and reads key from the first matching table. Returns an empty string when ad is null,
     * key is empty or no type matches.
     */
    public final String lookupPlatformClass(String key) {
        if (this.ad != null && !TextUtils.isEmpty(key)) {
            BaseAd node = this.ad;
            if (node instanceof ZFBannerAd) {
                return (String)DeviceIdCache.bannerAdapters.get(key);
            }
            if (node instanceof ZFNativeAd) {
                return (String)DeviceIdCache.nativeAdapters.get(key);
            }
            if (node instanceof ZFUnifiedAD) {
                return (String)DeviceIdCache.unifiedAdapters.get(key);
            }
            if (node instanceof ZFInterstitialAd) {
                return (String)DeviceIdCache.interstitialAdapters.get(key);
            }
            if (node instanceof ZFSplashAd) {
                return (String)DeviceIdCache.splashAdapters.get(key);
            }
            if (node instanceof ZFRewardVideoAd) {
                return (String)DeviceIdCache.rewardVideoAdapters.get(key);
            }
        }
        return "";
    }

    @Override
    public BaseAd getAd() {
        return ad;
    }

    /**
     * 创建广告adapter
     */
    public AdapterAdLoaderImp createAdapter(String apiCode, PosInfoBean adPosInfo) {
        // Any Throwable, for example from a null platform or an object that is not an
        // AdapterAdLoaderImp, is swallowed and yields null.
        try {
            // Lowercased so that "ABC" and "abc" reach the same init result and table entry.
            String platform = adPosInfo.getPosPlatform().toLowerCase();
            boolean initResult = FunctionConfig.instance().getInitResult(platform);
            if (!initResult) {
                ALog.d("AdapterAdLoaderImp", "初始化失败" + platform);
                return null;
            }
            String adapterClass = lookupPlatformClass(platform);
            // Both a null and an empty class name mean there is no adapter for this platform.
            if (adapterClass != null && !adapterClass.isEmpty()) {
                Object object = ClassUtil.createInstanceByClass(adapterClass);
                if (object != null) {
                    AdapterAdLoaderImp adapterAdLoader = (AdapterAdLoaderImp) object;
                    // The new adapter is bound to this loader's top-level ad before it is
                    // returned.
                    adapterAdLoader.setAd(ad);
                    return adapterAdLoader;
                }
            }
        } catch (Throwable tr) {

        }
        return null;
    }

    public PosAdLoader createLoader(String apiCode) {
        return LoaderFactory.create(apiCode, this);
    }

    public final void reportMissingConfig() {
        if (this.ad != null && this.ad.getAdListener() != null) {
            ZFAdError error = new ZFAdError(11, "config no found adPosInfo");
            this.ad.getAdListener().onAdFailed(error);
        }
    }

    @Override
    public void loadAd(String apiCode) {
        // Stored before the loader is built so the failure report below still carries the id.
        posId = apiCode;
        ALog.i(tag, "posId: " + apiCode);
        currentLoader = createLoader(apiCode);
        if (currentLoader != null) {
            // The show flag is set before load so it is in effect from the start of loading.
            currentLoader.setShow(ad.isShow());
            currentLoader.load();
        } else {
            // With no loader the listener gets error 11 with the id in its message, and ApiManager
            // also gets code "20001" with the id.
            if (ad != null && ad.getAdListener() != null) {
                ZFAdError adError = new ZFAdError(11, "posId=" + apiCode +", config no found adPosInfo");
                ad.getAdListener().onAdFailed(adError);
            }
            ApiManager.reportError("20001", posId);
        }
    }

    @Override
    public void onPaused() {
        if (currentLoader != null) {
            currentLoader.pause();
        }
    }

    @Override
    public void onResumed() {
        if (currentLoader != null) {
            currentLoader.resume();
        }
    }

    @Override
    public void release() {
        try {
            ALog.e(tag, " release");
            // A Throwable from any teardown step is swallowed and skips the steps after it.
            if (ad != null) {
                ad.onDestroyed();
                ad = null;
            }
            if (currentLoader != null) {
                currentLoader.release();
            }
            if (adapters != null) {
                // Each non-null adapter is released before the map is cleared; a null map is
                // skipped.
                Iterator<PosInfoBean> it = adapters.keySet().iterator();
                while (it.hasNext()) {
                    AdapterAdLoaderImp adapterAdLoader = adapters.get(it.next());
                    if (adapterAdLoader != null) {
                        adapterAdLoader.release();
                    }
                }
                adapters.clear();
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void shakeClick() {
        try {
            if (currentLoader != null) {
                currentLoader.shakeClick();
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void showAd() {
        // With no loader, or when show throws, the listener gets error 11; after release has
        // cleared the ad this reports nothing.
        try {
            if (currentLoader != null) {
                currentLoader.show();
            } else {
                reportMissingConfig();
            }
        } catch (Throwable t) {
            reportMissingConfig();
        }
    }
}
