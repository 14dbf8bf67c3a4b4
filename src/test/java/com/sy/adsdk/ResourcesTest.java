/*
 * Inflates the reward-back tip dialog and checks that the ids R.id.syad_tv_reward_back_tips,
 * R.id.syad_tv_cancel and R.id.syad_tv_sure resolve to TextViews. It also checks that the reward
 * string substitutes its format argument, here 5, into the text.
 */
package com.sy.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's aapt step: R and the resource package reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void rewardBackLayoutInflatesWithTheViewsTheCodeLooksUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Resource ids resolve against this package, so it must be com.sy.adsdk.
        assertEquals("com.sy.adsdk", context.getPackageName());
        View root = LayoutInflater.from(context).inflate(R.layout.syad_dialog_reward_back_tip, null);
        assertTrue(root.findViewById(R.id.syad_tv_reward_back_tips) instanceof TextView);
        assertTrue(root.findViewById(R.id.syad_tv_cancel) instanceof TextView);
        assertTrue(root.findViewById(R.id.syad_tv_sure) instanceof TextView);
        assertEquals("5秒后获得奖励", context.getString(R.string.syad_reward_will_arrived, 5));
    }
}
