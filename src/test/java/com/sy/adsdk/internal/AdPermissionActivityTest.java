/*
 * Starts AdPermissionActivity through its companion start with a Kotlin callback, then builds the
 * activity from the intent Robolectric captured. For notify it must request
 * TkPermission.NOTIFY_PERMISSION's set with code 10000, fill the title and description views, and
 * show the content layout once the looper runs. Each launch resets result to null, so null means
 * the callback has not fired. Results are fed back by calling onRequestPermissionsResult directly.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sy.adsdk.R;
import com.sy.adsdk.core.permission.AdPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import kotlin.Unit;

/** AdPermissionActivity.start(ctx, "notify", cb) requests the TkPermission set and calls back with the result. */
@RunWith(RobolectricTestRunner.class)
public class AdPermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TkPermission notify = TkPermission.NOTIFY_PERMISSION;
    /**
     * Boxed so that null can mean no callback yet.
     */
    private Boolean result;

    private AdPermissionActivity launch(String type) {
        result = null;
        AdPermissionActivity.Companion.start(app, type, granted -> {
            result = granted;
            // The Kotlin function type needs a Unit result, so the Java lambda returns
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // The start is only captured as an intent; building the activity from it runs onCreate,
        // after which the request is checked.
        return Robolectric.buildActivity(AdPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private String text(AdPermissionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void notifyRequestsItsSetExplainsItAndReportsTheGrant() {
        AdPermissionActivity activity = launch("notify");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertArrayEquals(notify.getTkPermissions(), request.requestedPermissions);
        assertEquals(notify.getMDescTitle(), text(activity, R.id.syad_tv_pers_title));
        assertEquals(notify.getMDesc(), text(activity, R.id.syad_tv_pers_desc));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.syad_ll_content).getVisibility());
        assertNull(result);

        // A granted result fed back must report true and finish the activity.
        activity.onRequestPermissionsResult(10000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Boolean.TRUE, result);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denialAGrantedSetAndOtherTypes() {
        AdPermissionActivity denied = launch("notify");
        // A denied result reports false.
        denied.onRequestPermissionsResult(10000, notify.getTkPermissions(), new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Boolean.FALSE, result);
        // An interrupted request brings no results, and that is a denial.
        launch("notify").onRequestPermissionsResult(10000, new String[0], new int[0]);
        assertEquals(Boolean.FALSE, result);

        // With the set already granted, launching must report true without making any request.
        shadowOf(app).grantPermissions(notify.getTkPermissions());
        AdPermissionActivity granted = launch("notify");
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(Boolean.TRUE, result);

        // An unknown type such as camera must report false and finish at once.
        AdPermissionActivity other = launch("camera");
        assertEquals(Boolean.FALSE, result);
        assertTrue(other.isFinishing());
    }
}
