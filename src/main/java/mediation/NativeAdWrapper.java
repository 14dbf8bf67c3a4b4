package mediation;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jiaads.advista.mob.ad.TemplateAd;

/**
 * A sized Advista template ad as a host native ad; its media view is the SDK's own view.
 */
public class NativeAdWrapper extends CustomNativeAd {

    public TemplateAd ad;

    public NativeAdWrapper(TemplateAd ad) {
        this.ad = ad;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        return ad != null ? ad.getView() : null;
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.getController().destroy();
            ad = null;
        }
    }
}
