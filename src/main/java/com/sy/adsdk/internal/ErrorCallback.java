/*
 * Takes an ErrorInfo, as FeatureHandler.reportUnsupported hands one over.
 */
package com.sy.adsdk.internal;

public interface ErrorCallback {
    void onError(ErrorInfo error);
}
