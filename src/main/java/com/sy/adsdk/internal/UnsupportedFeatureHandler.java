/*
 * Feature handler that always reports itself unsupported and sends an "Unsupported" error to a
 * non-null callback.
 */
package com.sy.adsdk.internal;

public class UnsupportedFeatureHandler implements FeatureHandler {

    @Override
    public void reportUnsupported(final ErrorCallback callback) {
        if (callback == null) return;
        callback.onError(new ErrorInfo("Unsupported"));
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
