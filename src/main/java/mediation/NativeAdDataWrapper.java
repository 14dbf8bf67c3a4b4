package mediation;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import nativead.NativeAdData;

/**
 * Unsized Advista ad data as a host native ad. The data has no view of its own, so the media view
 * stays the host default (null).
 */
public class NativeAdDataWrapper extends CustomNativeAd {

    public NativeAdData data;

    public NativeAdDataWrapper(NativeAdData data) {
        this.data = data;
    }

    @Override
    public void destroy() {
        data = null;
    }
}
