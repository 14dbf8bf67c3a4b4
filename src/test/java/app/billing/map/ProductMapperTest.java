/*
 * Robolectric tests of ProductMapper.convert. It builds an AdInfo2 from the client's session,
 * package, user and device ids and from the product's fields. product(amountType) makes one fully
 * filled Product, which each test then varies. The tests check every output field, the effect of
 * amountType 0 and of null inputs, and a client without a session.
 */
package app.billing.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ads.AdInfo2;
import app.ads.Product;
import app.client.Client;
import app.status.AdStatus;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductMapperTest {
    private final Client client = new Client(new Client.Session("s-1"), "com.example.app", "u-1", "d-1");

    private static Product product(int amountType) {
        Product product = new Product();
        product.setDetails(new Product.Details("video", "hot", "banner"));
        product.setAmountType(amountType);
        product.setAmount("9.99");
        product.setPnid("p-1");
        product.setGroup("g0");
        product.setGroups(Arrays.asList("g1", "g0"));
        product.setUrl("https://127.0.0.1/p");
        product.setImageUrl("https://127.0.0.1/p.png");
        return product;
    }

    @Test
    public void convertMapsEveryField() {
        Product product = product(1);
        AdInfo2 info = new ProductMapper(client, product).convert(product);
        // With amountType 1 the amount goes to price and currency stays empty. Groups are the
        // single group followed by the group list, so g0 appears twice.
        assertEquals(Arrays.asList("s-1", "com.example.app", "u-1", "d-1", AdStatus.DEFAULT, "", "banner",
                        Arrays.asList("g0", "g1", "g0"), "https://127.0.0.1/p.png", "https://127.0.0.1/p", "", "9.99", "p-1",
                        "video", "", "hot", "", 0),
                Arrays.asList(info.sessionId, info.packageName, info.userId, info.deviceId, info.status, info.extra1, info.adType,
                        info.groups, info.imageUrl, info.url, info.extra2, info.price, info.pnid, info.contentType, info.currency,
                        info.label, info.extra3, info.flags));
    }

    @Test
    public void amountType0FillsCurrencyAndMissingValuesBecomeEmpty() {
        Product product = product(0);
        product.setDetails(null);
        product.setPnid(null);
        product.setGroup(null);
        product.setUrl(null);
        AdInfo2 info = new ProductMapper(client, product).convert(product);
        // amountType 0 moves the amount to currency and leaves price empty. Null details, pnid and
        // url become empty strings, and a null group is left out of groups.
        assertEquals(Arrays.asList("9.99", "", "", "", "", "", Arrays.asList("g1", "g0"), ""),
                Arrays.asList(info.currency, info.price, info.contentType, info.label, info.adType, info.pnid, info.groups, info.url));
    }

    @Test
    public void aClientWithoutSessionGivesNull() {
        Product product = product(1);
        // A null session makes convert return null instead of a partly filled AdInfo2.
        assertNull(new ProductMapper(new Client(null, "com.example.app", "u-1", "d-1"), product).convert(product));
    }
}
