/*
 * Maps a Product into an AdInfo2 record, combining the product's fields with the session, package,
 * user and device identifiers of the Client given to the constructor. The constructor passes the
 * product to the AdItemBase superclass and keeps the client for later convert calls. Null product
 * fields become empty strings. Any exception during mapping makes convert return null instead of
 * propagating.
 */
package app.billing.map;

import android.text.TextUtils;

import app.ads.AdInfo2;
import app.ads.Product;
import app.client.Client;
import app.mapping.AdItemBase;
import app.status.AdStatus;

import java.util.ArrayList;

public class ProductMapper extends AdItemBase<Product> {

    //region Properties - public

    public final Client client;
    //endregion

    //region Constructor

    public ProductMapper(Client client, Product productOb) {

        super(productOb);

        this.client = client;
    }
    //endregion

    //region Public methods - override

    @Override
    public AdInfo2 convert(Product product) {

        try {

            String p = "";

            ArrayList<String> g = new ArrayList<>();

            String ct = "";
            String at = "";
            String label = "";

            // Details are optional: without them the content type, label and ad type all stay
            // empty strings.
            if (product.getDetails() != null) {
                ct = product.getDetails().getContentType() == null ? p : product.getDetails().getContentType();
                label = product.getDetails().getLabel() == null ? p : product.getDetails().getLabel();
                at = product.getDetails().getAdType() == null ? p : product.getDetails().getAdType();
            }

            String currency = "";
            String price = "";

            // The one amount string fills exactly one of two slots. Amount type 0 fills currency,
            // any other value fills price, and the other slot stays empty.
            if (product.getAmountType() == 0){
                currency = product.getAmount();
            } else {
                price = product.getAmount();
            }

            String pnid = product.getPnid() == null ? p : product.getPnid();

            // The single group is added first and the group list is appended after it, with no
            // de-duplication, so a value present in both appears twice.
            if (!TextUtils.isEmpty(product.getGroup())) {
                g.add(product.getGroup());
            }
            if (product.getGroups() != null && !product.getGroups().isEmpty()){
                g.addAll(product.getGroups());
            }

            String u = product.getUrl() == null ? p : product.getUrl();
            String iurl = product.getImageUrl() == null ? p : product.getImageUrl();
            product.getAvailabilityDate();

            return new AdInfo2(
                    this.client.getSession().getId(),
                    this.client.getPackageName(),
                    this.client.getUserId(),
                    this.client.getDeviceId(),
                    AdStatus.DEFAULT,
                    "",
                    at,
                    g,
                    iurl,
                    u,
                    "",
                    price,
                    pnid,
                    ct,
                    currency,
                    label,
                    "",
                    0);

        } catch (Exception ex) {

            return null;
        }
    }
    //endregion
}
