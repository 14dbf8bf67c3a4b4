/*
 * Tests app-key resolution for entering a chat room and the choice of default links. The link
 * selector first takes valid private links from config. If none is valid, it derives a region
 * from, in order, the persisted LBS cache, the app service region, then the time zone, and asks a
 * link provider for that region. SdkContext, PrivateConfigStore and ChatRoomRegionCache are
 * static, so reset clears them after each test to keep a key, link list or region from reaching
 * the next test.
 */
package com.netease.nimlib.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.chatroom.ChatRoomDefaultLinkSelector.LinkListProvider;
import com.netease.nimlib.chatroom.ChatRoomDefaultLinkSelector.LinkSelection;
import com.netease.nimlib.chatroom.ChatRoomDefaultLinkSelector.LinkSource;
import com.netease.nimlib.chatroom.ChatRoomDefaultLinkSelector.RegionSource;
import com.netease.nimlib.chatroom.ChatRoomDefaultLinkSelector.SelectorInput;
import com.netease.nimlib.config.PrivateConfigStore;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.sdk.NIMAppServiceRegion;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.v2.chatroom.model.V2EnterChatroomParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomLinkTest {

    /**
     * Regions the provider was asked for, in order. assertRegion clears the list so each check
     * sees only its own request.
     */
    private final List<String> askedRegions = new ArrayList<>();

    /** The test's own link provider: records the region it is asked for and answers one local link. */
    private final LinkListProvider provider = region -> {
        askedRegions.add(region);
        return Collections.singletonList("127.0.0.1:9000");
    };

    @After
    public void reset() {
        SdkContext.init(null, null);
        PrivateConfigStore.setChatRoomDefaultLinks(null);
        ChatRoomRegionCache.putRegion("key", null);
    }

    @Test
    public void appKeyComesFromParamsElseFromSdk() {
        EnterChatRoomData data = new EnterChatRoomData();
        data.setAppKey("room-key");
        // A non-empty key on the params wins over anything from the SDK.
        assertEquals("room-key", AppKeyResolver.resolveAppKey(data));

        // With no params and no SDK key, the result is the empty string, not null.
        assertEquals("", AppKeyResolver.resolveAppKey(null));
        SdkContext.init("sdk-key", null);
        data.setAppKey("");
        // An empty key on the params falls back to the SDK key, as null params do.
        assertEquals("sdk-key", AppKeyResolver.resolveAppKey(data));
        assertEquals("sdk-key", AppKeyResolver.resolveAppKey(null));
    }

    @Test
    public void v2AppKeyHasNoSdkFallback() {
        SdkContext.init("sdk-key", null);
        V2EnterChatroomParams params = new V2EnterChatroomParams();
        // V2 params without a key give "" even though an SDK key is set.
        assertEquals("", AppKeyResolver.resolveAppKeyFromV2(params));
        assertEquals("", AppKeyResolver.resolveAppKeyFromV2(null));
        params.setAppKey("v2-key");
        assertEquals("v2-key", AppKeyResolver.resolveAppKeyFromV2(params));
    }

    @Test
    public void validPrivateLinksWinAndInvalidOnesAreCounted() {
        // A region is cached, yet the result below has no region, because a region is derived only
        // when the private links fail.
        ChatRoomRegionCache.putRegion("key", "SG");
        PrivateConfigStore.setChatRoomDefaultLinks(
                Arrays.asList("127.0.0.1:8080", "127.0.0.1", "", "127.0.0.1:70000", null, "localhost:8081"));

        LinkSelection selection = ChatRoomDefaultLinkSelector.selectDefaultLink("key");

        assertEquals(LinkSource.PRIVATE_CONFIG, selection.getSource());
        assertNull(selection.getRegion());
        assertEquals(RegionSource.NONE, selection.getRegionSource());
        assertEquals(4, selection.getInvalidCount());
        List<String> links = new ArrayList<>();
        for (LinkAddress link : selection.getLinks()) {
            links.add(link.toString());
        }
        // The order of the links is not checked, so the check compares sets.
        assertEquals(new HashSet<>(Arrays.asList("127.0.0.1:8080", "localhost:8081")), new HashSet<>(links));
    }

    @Test
    public void regionComesFromPersistedLbsThenServiceRegionThenTimeZone() {
        // The single private link lacks a port, so it counts once as invalid and selection falls
        // through to the cached SG.
        ChatRoomRegionCache.putRegion("key", "SG");
        // Private links that are all invalid fall through to the provider and are still counted.
        assertEquals(1, assertRegion(new SelectorInput("key", NIMAppServiceRegion.CN, "Nowhere/City"),
                Collections.singletonList("no-port"), "SG", RegionSource.PERSISTED_LBS).getInvalidCount());

        // A cached XX is passed over, so the CN service region decides.
        ChatRoomRegionCache.putRegion("key", "XX");
        assertRegion(new SelectorInput("key", NIMAppServiceRegion.CN, "Nowhere/City"), null, "CN", RegionSource.APP_SERVICE_REGION);
        // With a null key the cache is not consulted, so the SG service region decides.
        assertRegion(new SelectorInput(null, NIMAppServiceRegion.SG, null), null, "SG", RegionSource.APP_SERVICE_REGION);

        // DEFAULT counts as no service region, so the time zone decides, and Asia/Singapore gives
        // SG.
        assertRegion(new SelectorInput("key", NIMAppServiceRegion.DEFAULT, "Asia/Singapore"), null, "SG", RegionSource.TIME_ZONE);
        // An unknown or blank time zone falls back to CN.
        assertRegion(new SelectorInput("key", null, "Nowhere/City"), null, "CN", RegionSource.TIME_ZONE);
        assertRegion(new SelectorInput("key", null, " "), null, "CN", RegionSource.TIME_ZONE);

        // SelectorInput.create reads the service region of the SDK options.
        SDKOptions options = new SDKOptions();
        options.appServiceRegion = NIMAppServiceRegion.SG;
        SdkContext.init("key", options);
        assertRegion(SelectorInput.create(null), null, "SG", RegionSource.APP_SERVICE_REGION);
    }

    @Test
    public void noValidLinkAnywhereGivesNoneWithBothInvalidCounts() {
        // A seeded Random keeps any random choice repeatable.
        LinkSelection selection = ChatRoomDefaultLinkSelector.selectLinks(
                new SelectorInput(null, NIMAppServiceRegion.CN, null), Arrays.asList("", ":80"), new Random(1),
                region -> Arrays.asList("127.0.0.1:0", null, "127.0.0.1:x"));

        assertEquals(LinkSource.NONE, selection.getSource());
        assertFalse(selection.hasLinks());
        assertEquals("CN", selection.getRegion());
        // Five invalid links: two private ones, the empty string and ":80" with no host, plus
        // three from the provider, port 0, null and a non-numeric port.
        assertEquals(5, selection.getInvalidCount());
        assertTrue(selection.getReason().startsWith("no available default link"));
    }

    /**
     * Runs selection with the recording provider and checks that the source is built-in, that the
     * provider was asked exactly once for the expected region, and that the region, its source and
     * the first link match. Returns the selection so callers can check more.
     */
    private LinkSelection assertRegion(SelectorInput input, List<String> privateLinks, String region, RegionSource source) {
        askedRegions.clear();
        LinkSelection selection = ChatRoomDefaultLinkSelector.selectLinks(input, privateLinks, new Random(1), provider);
        assertEquals(LinkSource.SDK_BUILT_IN, selection.getSource());
        assertEquals(Collections.singletonList(region), askedRegions);
        assertEquals(region, selection.getRegion());
        assertEquals(source, selection.getRegionSource());
        assertEquals("127.0.0.1:9000", selection.getLinks().get(0).toString());
        return selection;
    }
}
