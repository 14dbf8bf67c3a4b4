/*
 * Robolectric tests of AdLoaderImp. In these tests it passes an ad's calls to the loader that
 * LoaderFactory holds for a position. It also builds platform adapters from the class tables in
 * DeviceIdCache, one table per ad type. setUp sends the banner ad's errors into a list and empties
 * the static list of reported errors, so each test starts from none. The tests cover forwarding
 * and release, failure on an unknown position, table lookup by ad type, and adapter creation,
 * which also needs the platform's init result in FunctionConfig.
 */
package ads.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adcore.DeviceIdCache;
import adcore.LoaderFactory;
import adcore.RecordingPosAdLoader;

import com.zfcm.ad.ad.BaseAd;
import com.zfcm.ad.ad.adapter.AdapterAdLoaderImp;
import com.zfcm.ad.ad.impl.ZFBannerAd;
import com.zfcm.ad.ad.impl.ZFInterstitialAd;
import com.zfcm.ad.ad.impl.ZFNativeAd;
import com.zfcm.ad.ad.impl.ZFRewardVideoAd;
import com.zfcm.ad.ad.impl.ZFSplashAd;
import com.zfcm.ad.ad.impl.ZFUnifiedAD;
import com.zfcm.ad.api.ApiManager;
import com.zfcm.ad.api.FunctionConfig;
import com.zfcm.ad.api.bean.PosInfoBean;
import com.zfcm.ad.exception.ZFAdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderImpTest {
    private final List<ZFAdError> errors = new ArrayList<>();
    private final ZFBannerAd ad = new ZFBannerAd();

    @Before
    public void setUp() {
        // errors::add serves as the listener, so each error the ad reports is kept in arrival
        // order.
        ad.setAdListener(errors::add);
        // reportedErrors is read through the class, so it is static and keeps entries from earlier
        // tests unless cleared here.
        ApiManager.reportedErrors.clear();
    }

    @Test
    public void loadAdForwardsShowLoadAndTheLifecycleToTheRegisteredLoader() {
        RecordingPosAdLoader loader = new RecordingPosAdLoader();
        LoaderFactory.register("pos-1", loader);
        // The ad's show flag is set before loading because loadAd passes it to the loader, which
        // records it first as setShow:true.
        ad.setShow(true);
        AdLoaderImp imp = new AdLoaderImp(ad);
        AdapterAdLoaderImp adapter = new AdapterAdLoaderImp();
        // One adapter sits in the map so the test can see release reach it and empty the map.
        imp.adapters = new HashMap<>(Map.of(new PosInfoBean("gdt"), adapter));

        imp.loadAd("pos-1");
        imp.onPaused();
        imp.onResumed();
        imp.shakeClick();
        imp.showAd();
        imp.release();
        // Each lifecycle call reaches the loader once, in call order, and the show flag goes out
        // before load.
        assertEquals(Arrays.asList("setShow:true", "load", "pause", "resume", "shakeClick", "show", "release"), loader.calls);
        // release destroys the ad, releases each adapter and clears the map, so getAd afterwards
        // gives null.
        assertTrue(ad.isDestroyed() && adapter.released && imp.adapters.isEmpty());
        assertNull(imp.getAd());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anUnregisteredPositionFailsWithCode11AndReports20001() {
        AdLoaderImp imp = new AdLoaderImp(ad);
        // No loader is registered for this id. The ad's listener gets one error with code 11, and
        // one report goes out: code 20001 with the position id.
        imp.loadAd("pos-missing");
        assertEquals(1, errors.size());
        assertEquals(11, errors.get(0).getCode());
        assertEquals(1, ApiManager.reportedErrors.size());
        assertArrayEquals(new String[] {"20001", "pos-missing"}, ApiManager.reportedErrors.get(0));

        // Showing without a loader fails the same way and adds a second code-11 error.
        imp.showAd();
        assertEquals(2, errors.size());
        assertEquals(11, errors.get(1).getCode());
    }

    @Test
    public void lookupPlatformClassReadsTheTableOfTheAdsType() {
        List<Map<String, String>> tables = Arrays.asList(DeviceIdCache.bannerAdapters, DeviceIdCache.nativeAdapters,
                DeviceIdCache.unifiedAdapters, DeviceIdCache.interstitialAdapters, DeviceIdCache.splashAdapters,
                DeviceIdCache.rewardVideoAdapters);
        List<BaseAd> ads = Arrays.asList(new ZFBannerAd(), new ZFNativeAd(), new ZFUnifiedAD(), new ZFInterstitialAd(),
                new ZFSplashAd(), new ZFRewardVideoAd());
        // Each table gets its own class name, so the lookup shows which table each ad type reads:
        // banner 0, native 1, unified 2, interstitial 3, splash 4, reward video 5.
        for (int i = 0; i < tables.size(); i++) {
            tables.get(i).put("net", "Adapter" + i);
        }
        for (int i = 0; i < ads.size(); i++) {
            assertEquals("Adapter" + i, new AdLoaderImp(ads.get(i)).lookupPlatformClass("net"));
        }
        // An empty platform name gives an empty string, and so does a loader built with a null ad.
        assertEquals("", new AdLoaderImp(ad).lookupPlatformClass(""));
        assertEquals("", new AdLoaderImp(null).lookupPlatformClass("net"));
    }

    @Test
    public void createAdapterNeedsAnInitialisedPlatformAndAKnownClass() {
        AdLoaderImp imp = new AdLoaderImp(ad);
        // The gdt entry names a class that exists; the ks entry names one that does not.
        DeviceIdCache.bannerAdapters.put("gdt", AdapterAdLoaderImp.class.getName());
        DeviceIdCache.bannerAdapters.put("ks", "no.such.Adapter");
        // The class is known but the platform has no init result yet, so no adapter is made.
        assertNull(imp.createAdapter("pos", new PosInfoBean("GDT")));

        FunctionConfig.instance().setInitResult("gdt", true);
        FunctionConfig.instance().setInitResult("ks", true);
        // Platform names match without regard to case: GDT finds the gdt entry and its init
        // result, and the new adapter holds this loader's ad.
        AdapterAdLoaderImp adapter = imp.createAdapter("pos", new PosInfoBean("GDT"));
        assertSame(ad, adapter.getAd());
        // An initialised platform whose class cannot be loaded gives null, and so does a null
        // platform name.
        assertNull(imp.createAdapter("pos", new PosInfoBean("ks")));
        assertNull(imp.createAdapter("pos", new PosInfoBean(null)));
    }
}
