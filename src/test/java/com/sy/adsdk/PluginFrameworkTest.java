/*
 * Drives the plugin framework end to end for the biz key syadv2. Each test starts a local server
 * whose SDK config lists that plugin with StandInPluginClient as its entry class, resets
 * PluginManager's plugins, listeners and ready flag, and registers a listener that records
 * lifecycle calls. Packages reach the SDK in three ways: as the host asset syadv2, as a version
 * offered by the package server, or as files placed under files/syad/plugin. The start helpers
 * call SYAdSdk.init and wait until the syadv2 loader reports itself installed. Tests then check
 * the loaded version, where the APK and native libs went, what the client received, the version
 * kept in sp_sy_adsdk_plugin and the requests the server saw.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;

import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.api.SYCustomController;
import com.sy.adsdk.api.SYLocation;
import com.sy.adsdk.api.internal.AdEventParamsProxy;
import com.sy.adsdk.api.internal.IAppLifecycle;
import com.sy.adsdk.api.internal.IHostService;
import com.sy.adsdk.internal.AppState;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.DeviceIdManager;
import com.sy.adsdk.internal.EventTracker;
import com.sy.adsdk.internal.HostDexClassLoader;
import com.sy.adsdk.internal.HostServiceImpl;
import com.sy.adsdk.internal.LifecycleCallback;
import com.sy.adsdk.internal.LogCipher;
import com.sy.adsdk.internal.PluginLoader;
import com.sy.adsdk.internal.PluginManager;
import com.sy.adsdk.internal.PluginVersion;
import com.sy.adsdk.internal.RemoteConfig;
import com.sy.adsdk.plugin.activity.StubSingleTopActivity;
import com.sy.adsdk.plugin.activity.StubTranslucentLandscapeActivity;
import com.sy.adsdk.standin.StandInPluginClient;
import com.sy.adsdk.standin.StandInPluginPackage;
import com.sy.adsdk.standin.StandInPluginServer;
import com.sy.adsdk.standin.SyStandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginFrameworkTest {
    /**
     * Used both to build packages and to find extracted libs, so the package and the lookup agree
     * on the lib directory.
     */
    private static final String ABI = Build.SUPPORTED_ABIS[0];
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks may arrive on SDK threads, hence a copy-on-write list; whole sequences such as
     * start then stop are compared with assertEquals.
     */
    private final List<String> lifecycle = new CopyOnWriteArrayList<>();
    private SyStandInServer server;
    private StandInPluginServer plugins;

    @Before
    public void setUp() throws Exception {
        // The config lists a single plugin with id 1 and data_version 3; tests that need other
        // fields serve a new config before calling start.
        server = new SyStandInServer().start().appSecret("secret1").sdkConfig(new JSONObject()
                .put("enabled", true)
                .put("plugin_configs", new JSONArray().put(new JSONObject().put("id", 1).put("biz_key", "syadv2")
                        .put("data_version", 3).put("entry_class", StandInPluginClient.class.getName())))
                .toString());
        // The package server shares the config server and its secret; tests publish downloadable
        // versions through offer.
        plugins = StandInPluginServer.install(server, "secret1");
        DebugConfig.serverBaseUrl = server.baseUrl();
        DebugConfig.started = false;
        // A preset id keeps init from generating a new device id during these tests.
        DeviceIdManager.deviceIdCache = "id-1";
        // PluginManager and RemoteConfig are process-wide singletons, so clearing them keeps one
        // test's loaded plugin, listener or pending update out of the next.
        RemoteConfig.Companion.getInstance().setUpdating(false);
        PluginManager.INSTANCE.getPlugins().clear();
        PluginManager.INSTANCE.getListeners().clear();
        PluginManager.INSTANCE.setReady(false);
        // Registered before init so the listener sees the first load's start as well as the later
        // stop or destroy.
        PluginManager.INSTANCE.addListener("syadv2", new LifecycleCallback() {
            @Override public void onStart() { lifecycle.add("start"); }
            @Override public void onStop() { lifecycle.add("stop"); }
            @Override public void onDestroy() { lifecycle.add("destroy"); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Ships pkg as the host app's asset "syadv2" (the built-in plugin). */
    private void builtIn(byte[] pkg) throws Exception {
        // Wraps pkg in a zip under assets/syadv2 and adds that zip to the app's AssetManager
        // through the reflective addAssetPath call, so the asset name syadv2 resolves to these
        // bytes.
        File zip = new File(app.getCacheDir(), "builtin.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("assets/syadv2"));
            z.write(pkg);
        }
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), zip.getAbsolutePath());
    }

    /** A package whose MD5 does not match its payload. */
    private static byte[] badMd5(int version) throws Exception {
        // Same layout as a real package, all gzipped: a four-byte version, 16 bytes in the digest
        // slot, then the APK.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            // Big-endian int with only the low byte set, so version 5 becomes 00 00 00 05.
            gz.write(new byte[]{0, 0, 0, (byte) version});
            gz.write(new byte[16]);
            gz.write(StandInPluginPackage.apk(ABI));
        }
        return out.toByteArray();
    }

    private PluginLoader start() throws Exception {
        return start(null);
    }

    private PluginLoader start(SYCustomController controller) throws Exception {
        SYAdSdk.init(app, SdkBaseTest.config(controller), null);
        // Both conditions are checked because getPlugin can return null, and a loader can exist
        // before it reports installed.
        EventPipelineTest.await(() -> PluginManager.INSTANCE.getPlugin("syadv2") != null
                && PluginManager.INSTANCE.getPlugin("syadv2").getInstalled());
        return PluginManager.INSTANCE.getPlugin("syadv2");
    }

    private File dir(String path) {
        // Plugin files live under files/syad/plugin: downloads in dld/<key>, installs in
        // install/<key>/plugin_<version>.
        return new File(app.getFilesDir(), "syad/plugin/" + path);
    }

    @Test
    public void j13_initLoadsTheBuiltInPluginAndHandsItsClientTheHostService() throws Exception {
        builtIn(StandInPluginPackage.build(3, ABI));
        PluginLoader loader = start();

        assertEquals(3, loader.getLoadedVersion());
        assertEquals(3, PluginVersion.INSTANCE.getVersion());
        StandInPluginClient client = (StandInPluginClient) loader.pluginClient;
        // On the built-in path the client expects init, then onReady, then setPluginResource; the
        // hot-swap test expects setPluginResource before onReady, so the order depends on the
        // path.
        assertEquals(Arrays.asList("init", "onReady", "setPluginResource"), client.calls);
        assertTrue(client.hostService instanceof HostServiceImpl);
        assertSame(DebugConfig.config, client.config);
        assertEquals(2370, client.hostVersion);
        // Each installed version gets its own plugin_<version> directory holding plugin.apk and
        // libs/<ABI>.
        assertEquals(new File(dir("install/syadv2/plugin_3"), "plugin.apk").getAbsolutePath(), client.path);
        assertTrue(new File(dir("install/syadv2/plugin_3"), "libs/" + ABI + "/libstandin.so").isFile());
        assertTrue(loader.getClassLoader() instanceof HostDexClassLoader);
        assertNotNull(loader.getResources());
        assertEquals(3, app.getSharedPreferences("sp_sy_adsdk_plugin", 0).getInt("syadv2_plugin_version", 0));
        // A successful load produces start then stop on the listener; the broken built-in test
        // expects start then destroy instead.
        assertEquals(Arrays.asList("start", "stop"), lifecycle);
    }

    @Test
    public void j13_brokenOrMissingPackagesFallBackToTheBuiltInOne() throws Exception {
        builtIn(StandInPluginPackage.build(3, ABI));
        // Two bad candidates: a download claiming version 5 whose digest does not match, and prefs
        // pointing installed version 4 at an APK path that does not exist.
        File dld = dir("dld/syadv2/5_syadv2_5.plg");
        dld.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dld)) {
            out.write(badMd5(5));
        }
        app.getSharedPreferences("sp_sy_adsdk_plugin", 0).edit().putInt("syadv2_plugin_version", 4)
                .putString("syadv2_plugin_path", "/nowhere/plugin.apk").commit();

        PluginLoader loader = start();
        // Version 4 is still reported as installed from prefs, the broken download is not taken as
        // newest, and only the asset's version 3 actually loads.
        assertEquals(4, loader.getInstalledVersion());
        assertNull(loader.getNewestPackage());
        assertEquals(3, loader.getLoadedVersion());
        assertNotNull(loader.pluginClient);
    }

    @Test
    public void j13_aBrokenBuiltInLoadsNothing() throws Exception {
        builtIn(badMd5(3));
        PluginLoader loader = start();
        assertEquals(0, loader.getLoadedVersion());
        assertNull(loader.pluginClient);
        assertEquals(0, PluginVersion.INSTANCE.getVersion());
        assertEquals(Arrays.asList("start", "destroy"), lifecycle);
    }

    @Test
    public void j13_aPluginBelowTheLeastSupportedVersionIsNotLoaded() throws Exception {
        // support_min_version 4 sits above the built-in version 3, so that package must be
        // refused.
        server.sdkConfig(new JSONObject().put("enabled", true).put("plugin_configs", new JSONArray().put(new JSONObject()
                .put("id", 1).put("biz_key", "syadv2").put("data_version", 3).put("support_min_version", 4)
                .put("entry_class", StandInPluginClient.class.getName()))).toString());
        builtIn(StandInPluginPackage.build(3, ABI));
        PluginLoader loader = start();
        assertEquals(0, loader.getLoadedVersion());
        assertNull(loader.pluginClient);
        // No libs directory means the package is refused before its native libs are extracted.
        assertFalse(new File(dir("install/syadv2/plugin_3"), "libs").exists());
    }

    @Test
    public void j14_updateCheckDownloadsANewerPackageAndHotSwapsToIt() throws Exception {
        // No built-in asset this time: version 5 can only come from the update check.
        plugins.offer("syadv2", 5, StandInPluginPackage.build(5, ABI));
        PluginLoader loader = start();
        EventPipelineTest.await(() -> loader.getLoadedVersion() == 5);

        SyStandInServer.Request query = server.requests("/sdk_config/v3/plugin").get(0);
        // The query body is encrypted with the app secret; the test expects plugin_version 3, the
        // config's data_version, although no package was loaded.
        JSONObject asked = new JSONObject(LogCipher.decrypt(query.bodyText(), "secret1", false));
        assertEquals(3, asked.getInt("plugin_version"));
        assertEquals("syadv2", asked.getString("plugin_type"));
        // The download URL is /plugin/<key>_<version>.plg, saved under dld/syadv2 with the version
        // as a prefix: 5_syadv2_5.plg.
        assertEquals("/plugin/syadv2_5.plg", server.requests("/plugin/").get(0).path);
        assertTrue(dir("dld/syadv2/5_syadv2_5.plg").isFile());

        StandInPluginClient client = (StandInPluginClient) loader.pluginClient;
        assertEquals(Arrays.asList("init", "setPluginResource", "onReady"), client.calls);
        assertTrue(client.path.endsWith("plugin_5/plugin.apk"));
        assertEquals(5, app.getSharedPreferences("sp_sy_adsdk_plugin", 0).getInt("syadv2_plugin_version", 0));
        assertEquals(5, PluginVersion.INSTANCE.getVersion());
    }

    @Test
    public void j14_aDownloadOfAnotherVersionThanOfferedIsNotSwappedIn_andLaterChecksAskAboveIt() throws Exception {
        // Offered as version 5, but the package itself declares version 6.
        plugins.offer("syadv2", 5, StandInPluginPackage.build(6, ABI));
        PluginLoader loader = start();
        // After the mismatch the minimum update version becomes 5; the sleep leaves time for a
        // swap that must not happen.
        EventPipelineTest.await(() -> loader.getMinUpdateVersion() == 5);
        Thread.sleep(300);
        assertEquals(0, loader.getLoadedVersion());
        assertNull(loader.pluginClient);

        // Zeroing the last check time lets checkPluginUpdate query again at once; the second query
        // must report 5, so the next offer has to be above the rejected version.
        loader.setLastCheckTime(0);
        loader.checkPluginUpdate();
        EventPipelineTest.await(() -> server.requests("/sdk_config/v3/plugin").size() == 2);
        SyStandInServer.Request again = server.requests("/sdk_config/v3/plugin").get(1);
        assertEquals(5, new JSONObject(LogCipher.decrypt(again.bodyText(), "secret1", false)).getInt("plugin_version"));
    }

    @Test
    public void j14_aDownloadBesideALoadedPluginIsLoadedAtTheNextStart() throws Exception {
        builtIn(StandInPluginPackage.build(3, ABI));
        byte[] update = StandInPluginPackage.build(5, ABI);
        plugins.offer("syadv2", 5, update);
        PluginLoader loader = start();
        File dld = dir("dld/syadv2/5_syadv2_5.plg");
        // Waits for the full length rather than mere existence, since the file grows while the
        // download is written.
        EventPipelineTest.await(() -> dld.length() == update.length);
        // A download does not replace version 3 while that version is loaded.
        assertEquals(3, loader.getLoadedVersion());

        // Clearing the plugins and loading the same config again acts as the next start: prefs
        // still say 3 is installed, yet the downloaded 5 is what loads.
        PluginManager.INSTANCE.getPlugins().clear();
        PluginManager.INSTANCE.loadPlugin(app, RemoteConfig.Companion.getInstance().getPluginConfigs().get(1), null);
        EventPipelineTest.await(() -> PluginManager.INSTANCE.getPlugin("syadv2") != null
                && PluginManager.INSTANCE.getPlugin("syadv2").getInstalled());
        PluginLoader next = PluginManager.INSTANCE.getPlugin("syadv2");
        assertEquals(3, next.getInstalledVersion());
        assertEquals(5, next.getLoadedVersion());
    }

    @Test
    public void extractingLibsReplacesTheOldOnesAndKeepsEveryLibraryOfAnAbi() throws Exception {
        File apk = new File(app.getCacheDir(), "two/plugin.apk");
        // A stale lib is planted first; it must be gone after extraction.
        File old = new File(apk.getParentFile(), "libs/" + ABI + "/libold.so");
        old.getParentFile().mkdirs();
        old.createNewFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            // Two empty entries for one ABI: both must come out, not only the first.
            z.putNextEntry(new ZipEntry("lib/" + ABI + "/liba.so"));
            z.putNextEntry(new ZipEntry("lib/" + ABI + "/libb.so"));
        }
        // A fresh loader is enough; extractLibs returns the libs directory, and its ABI subfolder
        // is listed and sorted.
        String libs = new PluginLoader().extractLibs(apk.getAbsolutePath());
        assertEquals(Arrays.asList("liba.so", "libb.so"), Arrays.asList(new File(libs, ABI).list()).stream().sorted().toList());
    }

    @Test
    public void j15_hostServiceAnswersThePluginsCalls() throws Exception {
        builtIn(StandInPluginPackage.build(3, ABI));
        SYLocation here = new SYLocation();
        // The controller denies app list and location access yet supplies values, and the host
        // service is expected to return those host-supplied values.
        PluginLoader loader = start(new SYCustomController() {
            @Override public boolean isCanReadApplist() { return false; }
            @Override public List<String> getApplist() { return Arrays.asList("com.a"); }
            @Override public boolean isCanUseLocation() { return false; }
            @Override public SYLocation getSYLocation() { return here; }
        });
        IHostService host = ((StandInPluginClient) loader.pluginClient).hostService;

        assertEquals("2.3.7.0", host.getHostSDKVersion());
        // id-1 is the id cached in setUp.
        assertEquals("id-1", host.getDeviceId());
        assertTrue(host.getFirstInitTime() > 0);
        assertTrue(host.isEnablePersonalRecommend());
        IAppLifecycle listener = new IAppLifecycle.Wrapper();
        host.addAppLifecycle(listener);
        assertTrue(AppState.lifecycles.contains(listener));
        host.removeAppLifecycle(listener);
        assertFalse(AppState.lifecycles.contains(listener));
        // Each package from the host list becomes an object with an empty name and its pkgName.
        assertEquals("[{\"name\":\"\",\"pkgName\":\"com.a\"}]", host.getAppInventory().toString());
        assertSame(here, host.getLocation());

        EventTracker tracker = EventTracker.getInstance();
        // With dbInitialized cleared, the reported event is expected to wait in pendingEvents,
        // where its fields can be checked.
        tracker.dbInitialized.set(false);
        tracker.pendingEvents.clear();
        AdEventParamsProxy proxy = new AdEventParamsProxy();
        proxy.slotId = "s1";
        proxy.pkgname = "com.x";
        host.reportEvent("plg_evt", proxy);
        assertEquals("plg_evt", tracker.pendingEvents.get(0).eventId);
        assertEquals("s1", tracker.pendingEvents.get(0).slotId);
        // The proxy's pkgname shows up as the event's bundleId.
        assertEquals("com.x", tracker.pendingEvents.get(0).bundleId);
        tracker.pendingEvents.clear();

        // The wrapped context must hand out the plugin's own class loader and resources, not the
        // host's.
        Context wrapped = host.wrapperContext(app, "syadv2");
        assertSame(loader.getClassLoader(), wrapped.getClassLoader());
        assertSame(loader.getResources(), wrapped.getResources());

        Intent intent = new Intent().putExtra("k", "v").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With both booleans false and FLAG_ACTIVITY_SINGLE_TOP, the single-top stub is started
        // and the extras carry over; with both booleans true and no flags, the translucent
        // landscape stub is chosen.
        host.startPluginActivity(app, intent, false, Intent.FLAG_ACTIVITY_SINGLE_TOP, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StubSingleTopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        host.startPluginActivity(app, intent, true, 0, true);
        assertEquals(StubTranslucentLandscapeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // init made the first SDK config request, so a second one shows that requestUpdateAdConfig
        // triggers a new fetch.
        host.requestUpdateAdConfig();
        EventPipelineTest.await(() -> server.requests("/sdk_config/v3/sdk").size() == 2);
    }
}
