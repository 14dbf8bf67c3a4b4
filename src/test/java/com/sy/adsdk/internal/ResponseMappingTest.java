/*
 * Tests how a bid response is carried onto an ad object, both in memory and as encrypted JSON. A
 * single fixture response supplies one app, one creative and four tracking lists. The first test
 * copies that fixture onto a fresh AdInfo2 with a malformed ext and checks every field that click,
 * download and event handling read. The second test has AdEventJsonBuilder write the fixture into
 * trackingData, then decrypts that text and reads it back.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the click, download and event code read from a mapped response. */
@RunWith(RobolectricTestRunner.class)
public class ResponseMappingTest {

    /**
     * Builds a fresh response for each call, so a test can change it (as the first test does with
     * ext) without affecting the other test.
     */
    static ResponseAds response() {
        ResponseAds r = new ResponseAds();
        r.adId = "ad7";
        // The first test shows that this actionType maps to clickType 1 and makes isDownloadApp
        // true.
        r.actionType = 2;
        r.adApp = new AdSlotInfo();
        r.adApp.packageName = "com.example.game";
        r.adApp.downloadUrl = "http://127.0.0.1/files/game.apk";
        r.adApp.appVersion = "1.2";
        r.adApp.iconUrl = "http://127.0.0.1/icon.png";
        r.creative = new ResponseCreative();
        r.creative.landingUrl = "http://127.0.0.1/land";
        r.creative.deeplinkUrl = "game://open";
        r.creative.deliveryPolicy = 1;
        r.events = new EventTrackingInfo();
        // Each list holds a distinct one-item value, so the assertions show which target list each
        // source list lands in (dplDownload goes to downloadFinishUrls, dplSuccess to
        // installStartUrls).
        r.events.dplStart = Arrays.asList("s");
        r.events.dplDownload = Arrays.asList("f");
        r.events.dplSuccess = Arrays.asList("is");
        r.events.dplInstalled = Arrays.asList("i");
        return r;
    }

    @Test
    public void copyResponseFillsTheAppLinksAndDownloadTrackingAndSurvivesABadExt() {
        ResponseAds r = response();
        // An ext that cannot be parsed must not make copyResponse throw; the ad is still filled in
        // and adConfig stays null.
        r.ext = "not json";
        AdInfo2 ad = new AdInfo2();
        BidDataMapper.copyResponse(ad, r);

        assertEquals(1, ad.clickType);
        assertTrue(ad.isDownloadApp());
        assertEquals("com.example.game", ad.appInfo.packageName);
        assertEquals("http://127.0.0.1/files/game.apk", ad.appInfo.downloadUrl);
        assertEquals("1.2", ad.appInfo.appVersion);
        assertEquals("http://127.0.0.1/icon.png", ad.appInfo.iconUrl);
        assertEquals("http://127.0.0.1/land", ad.getLandingPage());
        assertEquals("game://open", ad.getDeepLink());
        assertTrue(ad.isDeepLink());
        assertEquals(Arrays.asList("s"), ad.trackingUrls.downloadStartUrls);
        assertEquals(Arrays.asList("f"), ad.trackingUrls.downloadFinishUrls);
        assertEquals(Arrays.asList("is"), ad.trackingUrls.installStartUrls);
        assertEquals(Arrays.asList("i"), ad.trackingUrls.installedUrls);
        assertNull(ad.adConfig);
        assertEquals("ad7", ad.adId);
        // With no adConfig, a config lookup falls back to the default passed in.
        assertEquals("def", ad.getConfigValue("ad_cli_tout", "def"));
    }

    @Test
    public void jsonBuilderKeepsTheResponseAndIdsEncryptedOnTheAd() throws Exception {
        AdInfo2 ad = new AdInfo2();
        ad.slotId = "slot1";
        ad.requestId = "req1";
        ad.crequestId = "creq1";
        ad.reqCountOfDay = 3;
        // invoke returns nothing the test uses; its result is the encrypted text it stores in
        // ad.trackingData.
        new AdEventJsonBuilder(response(), ad).invoke();

        JSONObject json = new JSONObject(LogCipher.decrypt(ad.trackingData, null, false));
        assertEquals("slot1", json.getString("slotId"));
        assertEquals("creq1", json.getString("crequestId"));
        assertEquals(3, json.getInt("reqCountOfDay"));
        // The response objects are nested under snake_case keys, while the ad's own ids sit at the
        // top level.
        assertEquals("com.example.game", json.getJSONObject("ad_app").getString("package_name"));
        assertEquals("game://open", json.getJSONObject("creative").getString("deeplink"));
    }
}
