package io.flutter.embedding.engine.plugins;

import android.content.Context;

/**
 * Stand-in for the Flutter engine's plugin interface: attach and detach with a binding that
 * gives the application context. No Flutter engine runs.
 */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;

        public FlutterPluginBinding(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }
    }
}
