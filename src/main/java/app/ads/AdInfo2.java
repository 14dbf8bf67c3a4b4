/*
 * An immutable record of one ad entry: eighteen public final fields, set once by the single
 * constructor in the order of its parameters. Nothing here checks values, so null strings pass
 * through unchanged.
 */
package app.ads;

import app.status.AdStatus;

import java.util.List;

/**
 * One ad entry as ProductMapper builds it from a product and the client's session.
 */
public class AdInfo2 {
    public final String sessionId;
    public final String packageName;
    public final String userId;
    public final String deviceId;
    public final AdStatus status;
    public final String extra1;
    public final String adType;
    public final List<String> groups;
    public final String imageUrl;
    public final String url;
    public final String extra2;
    public final String price;
    public final String pnid;
    public final String contentType;
    public final String currency;
    public final String label;
    public final String extra3;
    public final int flags;

    /**
     * Parameters match fields by position only, and many neighbours are Strings, so two swapped
     * arguments still compile; keep call sites in this exact order.
     */
    public AdInfo2(String sessionId, String packageName, String userId, String deviceId, AdStatus status, String extra1,
            String adType, List<String> groups, String imageUrl, String url, String extra2, String price, String pnid,
            String contentType, String currency, String label, String extra3, int flags) {
        this.sessionId = sessionId;
        this.packageName = packageName;
        this.userId = userId;
        this.deviceId = deviceId;
        this.status = status;
        this.extra1 = extra1;
        this.adType = adType;
        // The list is stored by reference, so later changes to the caller's list show up in this
        // entry too.
        this.groups = groups;
        this.imageUrl = imageUrl;
        this.url = url;
        this.extra2 = extra2;
        this.price = price;
        this.pnid = pnid;
        this.contentType = contentType;
        this.currency = currency;
        this.label = label;
        this.extra3 = extra3;
        this.flags = flags;
    }
}
