package com.sy.adsdk.plugin.activity;

import android.app.Activity;

/** Host stub that a plugin's activity is started through (HostServiceImpl.startPluginActivity); declared in the manifest. */
public class StubTranslucentLandscapeActivity extends Activity {
}
