/*
 * Drives an AdInteractionView in a Robolectric activity with taps, drags and synthetic
 * accelerometer and gyroscope samples, and checks which listener callbacks fire, and in what
 * order. setUp adds both sensors to the shadow sensor manager before building the view, and maps
 * each callback to a number in codes. Each test sets an interaction type, then calls layout()
 * before sending any input.
 */
package com.sy.adsdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sy.adsdk.api.SYAdInitConfig;
import com.sy.adsdk.api.SYAdSdk;
import com.sy.adsdk.internal.AdShakeInfo;
import com.sy.adsdk.internal.PriorityManager;
import com.sy.adsdk.internal.ViewsTestKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Click 1, touch 2, shake 3, swipe 4 and wipe 5 reach AdInteractionView's one listener from their input. */
@RunWith(RobolectricTestRunner.class)
public class AdInteractionViewTest {
    /**
     * Callback codes in firing order: 1 click, 2 touch, 3 shake, 4 swipe, 5 wipe end.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<AdShakeInfo> shakes = new ArrayList<>();
    private ActivityController<Activity> controller;
    private AdInteractionView view;
    private ShadowSensorManager sensors;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);

    @Before
    public void setUp() {
        SYAdSdk.init(RuntimeEnvironment.getApplication(),
                new SYAdInitConfig.Builder().setAppId("app1").setAppSecret("secret1").build(), null);
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
        view = new AdInteractionView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnActionListener(new AdInteractionView.OnActionListener() {
            @Override public void onClickAction() { codes.add(1); }
            @Override public void onTouchAction() { codes.add(2); }
            @Override public void onShakeAction(AdShakeInfo info) { codes.add(3); shakes.add(info); }
            @Override public void onSwipeAction() { codes.add(4); }
            @Override public void onWipeEnd() { codes.add(5); }
        });
        // With these parameters, one sample of (20, 20, 9.8) fires a shake, while resting (0, 0,
        // 9.8) samples do not.
        view.setShakeParams(15.0, 1, 2, 0.0, 1);
    }

    private void layout() {
        // Runs posted work such as layout, then gives the window focus, which shake and twist
        // input need.
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(true);
    }

    private void touch(float... xy) {
        // Consecutive x,y pairs form one drag path.
        ViewsTestKit.INSTANCE.drag(view, xy);
    }

    private void tapPrompt() {
        // The last child is taken as the prompt; its bounds exist only after layout().
        View prompt = view.getChildAt(view.getChildCount() - 1);
        float x = prompt.getLeft() + prompt.getWidth() / 2f, y = prompt.getTop() + prompt.getHeight() / 2f;
        touch(x, y, x, y);
    }

    private void accelerate(float x, float y, float z) {
        // Delivers one sample to every listener registered with the shadow sensor manager.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
    }

    private void rotate(float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[]{0f, 0f, z}).build());
    }

    @Test
    public void eachInteractionTypeReachesTheListenerWithItsCode() {
        // Lets the touch at (5, 5), outside the prompt, report code 2.
        view.setAllowTouchClick(true);
        view.setInteractionType(3, 0, false);
        layout();
        tapPrompt();
        touch(5, 5, 5, 5);
        for (int i = 0; i < 3; i++) accelerate(0f, 0f, 9.8f);
        assertEquals(List.of(1, 2), codes);
        accelerate(20f, 20f, 9.8f);
        // maxAccX keeps the x value of the firing sample, 20.
        assertEquals(20f, shakes.get(0).maxAccX, 0f);

        view.setInteractionType(4, 0, false);
        layout();
        // An upward drag of 300 px fires swipe code 4.
        touch(100, 400, 100, 250, 100, 100);

        view.setInteractionType(5, 0, false);
        layout();
        // A 200 px rightward drag fires wipe end and hides the first child.
        touch(20, 20, 120, 20, 220, 20);
        assertEquals(List.of(1, 2, 3, 4, 5), codes);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
    }

    @Test
    public void shakeIsGatedByPriorityAndFocusThenCoolsDown() {
        // Shake runs at level 300 as feed; a higher registration on the same activity blocks it.
        view.setShakePriorityControl("feed", 300, 0);
        view.setInteractionType(3, 0, true);
        layout();
        Activity activity = controller.get();
        PriorityManager.registerPriority(activity, 400, "reward");
        // This sample is blocked by level 400; the next one is blocked by lost focus.
        accelerate(30f, 0f, 0f);
        PriorityManager.unregister(activity, "reward");
        controller.windowFocusChanged(false);
        accelerate(30f, 0f, 0f);
        assertEquals(List.of(), codes);
        controller.windowFocusChanged(true);
        accelerate(30f, 0f, 0f);
        // Sent right after a firing sample, this one falls in the cool-down.
        accelerate(30f, 0f, 0f);
        assertEquals(List.of(3), codes);
    }

    @Test
    public void shakeNeedsTheHitCountOfSamplesAtTheThresholdAndDetachReportsItsStatsOnce() {
        Map<String, String> stats = new HashMap<>();
        int[] reports = {0};
        // The Java lambda returns Unit because the callback is a Kotlin function.
        view.setOnShakeCollectInfoCallback(m -> { stats.putAll(m); reports[0]++; return kotlin.Unit.INSTANCE; });
        view.setShakeParams(15.0, 3, 2, 0.0, 1);
        view.setInteractionType(3, 0, false);
        layout();
        accelerate(20f, 0f, 0f);
        accelerate(0f, 0f, 0f);
        accelerate(20f, 0f, 0f);
        assertEquals(List.of(), codes);
        // The zero sample did not reset the count, so this third 20 fires.
        accelerate(20f, 0f, 0f);
        assertEquals(List.of(3), codes);
        // Two detaches, with a reattach between them, still report the stats once.
        controller.get().setContentView(new FrameLayout(controller.get()));
        controller.get().setContentView(view);
        controller.get().setContentView(new FrameLayout(controller.get()));
        assertEquals(1, reports[0]);
        assertEquals("1", stats.get("shake"));
        // Per-axis maximum, with two decimals each.
        assertEquals("20.00,0.00,0.00", stats.get("oriAccMax"));
        assertEquals(3, stats.get("maxDiffAcc").split("_").length);
    }

    @Test
    public void swipeNeedsAnUpwardMoveOfTheMinimumDistanceElseItIsAClick() {
        view.setSlideMinDistance(100);
        view.setInteractionType(4, 0, false);
        layout();
        // With a 100 px minimum, 80 px up and 200 px down are clicks, and 110 px up is a swipe.
        touch(100, 400, 100, 320);
        touch(100, 100, 100, 300);
        touch(100, 400, 100, 290);
        assertEquals(List.of(1, 1, 4), codes);
    }

    @Test
    public void subtypeOneClicksOnTouchDownAndShortWipeDoesNothing() {
        view.setInteractionType(3, 1, false);
        layout();
        tapPrompt();
        assertEquals(List.of(1), codes);
        view.setInteractionType(5, 0, false);
        layout();
        // A 50 px wipe ends nothing and leaves the first child visible.
        touch(20, 20, 60, 20, 70, 20);
        assertEquals(List.of(1), codes);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
    }

    @Test
    public void twistFiresWhenTheAzimuthTurnsMoreThanTheThreshold() {
        view.setInteractionType(3, 2, false);
        layout();
        View twist = view.getChildAt(view.getChildCount() - 1);
        // With the prompt hidden, rotations are ignored, even across a focus change.
        twist.setVisibility(View.GONE);
        rotate(0.3827f);
        rotate(-0.3827f);
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        rotate(0.3827f);
        rotate(-0.3827f);
        assertEquals(List.of(), codes);
        twist.setVisibility(View.VISIBLE);
        // After the prompt is shown again and the view is reattached, one turn does not fire and
        // the turn back does.
        controller.get().setContentView(new FrameLayout(controller.get()));
        controller.get().setContentView(view);
        rotate(0.3827f);
        assertEquals(List.of(), codes);
        rotate(-0.3827f);
        assertEquals(List.of(3), codes);
        // A twist passes null shake info.
        assertTrue(shakes.get(0) == null);
    }
}
