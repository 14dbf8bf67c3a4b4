package com.sy.adsdk.internal;

import java.util.List;

/** The markup of a response creative (ResponseCreative.adMarkup); BidDataMapper.mapBidSpec reads it. */
public final class AdMarkup {
    public boolean multiEnable;
    public List<AdItem> adItems;
    public List<AdExtraItem> extraItems;
    public AdCountInfo impCount;
    public AdCountInfo clkCount;
    public AdItem priorityItem;
}
