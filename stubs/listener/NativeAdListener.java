// Stand-in for the Advista SDK's template-ad listener.
package listener;

import com.jiaads.advista.mob.ad.TemplateAd;

public interface NativeAdListener {

    void onAdLoaded(TemplateAd templateAd);

    void onResourceReady();

    void onLoadError(int code, String msg);

    void onAdExposureFailed(int code, String msg);

    void onShowError(int code, String msg);

    void onAdClicked();

    void onAdClosed();

    void onAdSkipped();

    void onAdExposure();
}
