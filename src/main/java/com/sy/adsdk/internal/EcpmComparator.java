/*
 * Lets bid ads be sorted by ecpm, from the highest down, through one shared stateless instance.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.ad.ClientBiddingAd;

import java.util.Comparator;

/** Orders bid ads by ecpm, highest first. */
public final class EcpmComparator implements Comparator<ClientBiddingAd> {
    public static final EcpmComparator INSTANCE = new EcpmComparator();

    @Override
    public int compare(ClientBiddingAd a, ClientBiddingAd b) {
        // Arguments are swapped, so ecpm 9 sorts before ecpm 5.
        return Integer.compare(b.getEcpm(), a.getEcpm());
    }
}
