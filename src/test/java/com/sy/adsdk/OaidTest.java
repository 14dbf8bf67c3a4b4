/*
 * Checks how the SDK turns a phone maker's OAID binder service into its device id. Each test sets
 * the manufacturer to samsung and registers an OaidBinder with Robolectric for bindService under
 * the Samsung device-id component. One test expects the device id to be the MD5 of the OAID.
 * Another holds the binder's reply on a latch past one second of the work looper's virtual time
 * and expects the Android ID fallback to stick even after the late answer lands in
 * OaidFetcher.lastOaid. A third expects an unlisted maker to get a null answer.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.internal.DebugConfig;
import com.sy.adsdk.internal.DeviceIdManager;
import com.sy.adsdk.internal.DeviceInfo;
import com.sy.adsdk.internal.OaidFetcher;
import com.sy.adsdk.internal.TaskDispatcher;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every OaidBinder of one test: a slow binder blocks on it until the test or
     * tearDown counts it down.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    /** A phone's OAID service: answers getOAID (code 1) with the given id, after the latch when slow. */
    class OaidBinder extends Binder {
        final String oaid;
        final boolean slow;

        OaidBinder(String oaid, boolean slow) {
            this.oaid = oaid;
            this.slow = slow;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Rejects a transaction whose data does not start with this interface token, so a
            // reply only goes out when the SDK wrote the Samsung descriptor first; code and flags
            // are not checked, so any code gets the id.
            data.enforceInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (slow) {
                try {
                    // Bounded wait: if nothing releases the latch, the reply still goes out after
                    // five seconds instead of leaving the binder thread blocked.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // The reply is an exception header followed by the id string, the layout an AIDL proxy
            // reads back.
            reply.writeNoException();
            reply.writeString(oaid);
            return true;
        }
    }

    @Before
    public void setUp() {
        // Static SDK state outlives a test, so it is reset here: started=false lets init run
        // again, and an empty id cache is what the tests wait to see filled.
        DebugConfig.serverBaseUrl = "";
        DebugConfig.started = false;
        DeviceIdManager.deviceIdCache = "";
        ShadowBuild.setManufacturer("samsung");
    }

    @After
    public void tearDown() {
        // Frees any slow binder still waiting and clears the recorded OAID, so the next test's
        // wait on lastOaid cannot pass on a stale value.
        release.countDown();
        OaidFetcher.lastOaid = null;
    }

    private void service(OaidBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                "com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"), binder);
    }

    @Test
    public void theDeviceIdComesFromThePhonesOaidService() throws Exception {
        service(new OaidBinder("samsung-oaid", false));
        SYAdSdk.init(app, SdkBaseTest.config(null), null);
        // Runs whatever init queued on the paused main looper before the test starts waiting on
        // the background result.
        shadowOf(Looper.getMainLooper()).idle();
        EventPipelineTest.await(() -> !DeviceIdManager.deviceIdCache.isEmpty());
        assertEquals(SdkBaseTest.md5("samsung-oaid"), DeviceIdManager.INSTANCE.getDeviceId());
        assertEquals("samsung-oaid", DeviceInfo.INSTANCE.getOaid(app, null));
    }

    @Test
    public void aServiceThatDoesNotAnswerInOneSecondTimesOutToTheAndroidId() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-5");
        service(new OaidBinder("late-oaid", true));
        SYAdSdk.init(app, SdkBaseTest.config(null), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the work looper's clock 1001 ms ahead while the binder is still blocked, just past
        // the one second the test name gives the service.
        shadowOf(TaskDispatcher.workHandler.getLooper()).idleFor(Duration.ofMillis(1001));
        EventPipelineTest.await(() -> !DeviceIdManager.deviceIdCache.isEmpty());
        assertEquals(SdkBaseTest.md5("aid-5"), DeviceIdManager.INSTANCE.getDeviceId());

        // Only now does the binder answer; once its id is recorded, the device id must still be
        // the Android ID's MD5, so a late OAID does not replace an id already chosen.
        release.countDown();
        EventPipelineTest.await(() -> "late-oaid".equals(OaidFetcher.lastOaid));
        assertEquals(SdkBaseTest.md5("aid-5"), DeviceIdManager.INSTANCE.getDeviceId());
    }

    @Test
    public void aMakerWithoutAKnownServiceGetsNoOaid() {
        ShadowBuild.setManufacturer("Acme");
        String[] answered = {"unset"};
        // The test expects the callback to run before fetchOaid returns, with null; the "unset"
        // marker tells that apart from a callback that never ran.
        DeviceInfo.INSTANCE.fetchOaid(app, oaid -> answered[0] = oaid);
        assertEquals(null, answered[0]);
    }
}
