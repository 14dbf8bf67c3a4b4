package mediation;

import com.anythink.core.api.ATBiddingNotice;
import com.jiaads.advista.mob.ad.TemplateAd;

import nativead.NativeAdData;

/**
 * The bid notice handed to the host with an Advista bid; it keeps the ad the bid is for.
 */
public class BiddingResultAd implements ATBiddingNotice {

    public final Object ad;

    public BiddingResultAd(TemplateAd ad) {
        this.ad = ad;
    }

    public BiddingResultAd(NativeAdData ad) {
        this.ad = ad;
    }
}
