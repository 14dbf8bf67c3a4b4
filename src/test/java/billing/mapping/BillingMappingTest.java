/*
 * Checks the helpers that turn billing-library and purchase-library values into the app's billing
 * models and back. Each test builds a source value, runs one mapping, and compares the result
 * field by field. The slots helper reads an object's indexed getter into a list, so a whole mapped
 * object can be checked with one list comparison.
 */
package billing.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.billing.model.AllProductQueryResults;
import app.billing.model.BillingChoiceInfo;
import app.billing.model.ReplacementModeKt;

import com.android.billingclient.api.g_2;

import dev.hyo.openiap.PurchaseState;
import dev.hyo.openiap.SubResponseCodeAndroid;
import dev.hyo.openiap.SubscriptionReplacementModeAndroid;
import dev.hyo.openiap.a_2;
import dev.hyo.openiap.j_2;
import dev.hyo.openiap.l1_2;
import dev.hyo.openiap.r1;
import dev.hyo.openiap.v1;
import dev.hyo.openiap.w1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BillingMappingTest {
    /**
     * Calls get for indexes 0 to n-1 in order and collects the answers, so an n of zero gives an
     * empty list. The mapped purchase and product objects expose their fields only through such an
     * indexed getter.
     */
    private static List<Object> slots(int n, java.util.function.IntFunction<Object> get) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(get.apply(i));
        }
        return out;
    }

    @Test
    public void choiceInfoRoundTripsThroughItsMap() {
        BillingChoiceInfo info = new BillingChoiceInfo("https://127.0.0.1/img.png", "gold");
        Map<String, Object> map = info.toMap();
        assertEquals("BillingChoiceInfoAndroid", map.get("__typename"));
        // The round trip must give an equal object, so every field that toMap writes has to be
        // read back by fromJson.
        assertEquals(info, BillingChoiceInfo.companion.fromJson(map));
        // A map without the expected keys, even one holding an unrelated integer, decodes to an
        // empty string for the first field and null for the second rather than failing.
        assertEquals(new BillingChoiceInfo("", null),
                BillingChoiceInfo.companion.fromJson(Collections.singletonMap("playBillingLoyaltyInfo", 3)));
    }

    @Test
    public void replacementModesMapToTheirCodesAndResultsCopyByMask() {
        SubscriptionReplacementModeAndroid[] modes = {SubscriptionReplacementModeAndroid.UnknownReplacementMode,
                SubscriptionReplacementModeAndroid.WithTimeProration, SubscriptionReplacementModeAndroid.ChargeProratedPrice,
                SubscriptionReplacementModeAndroid.WithoutProration, SubscriptionReplacementModeAndroid.ChargeFullPrice,
                SubscriptionReplacementModeAndroid.Deferred, SubscriptionReplacementModeAndroid.KeepExisting};
        // The position in the array is the expected code, so the first mode must give 0 and the
        // last 6. Reordering the array changes what is checked.
        for (int code = 0; code < modes.length; code++) {
            assertEquals(code, ReplacementModeKt.toCode(modes[code]));
        }
        AllProductQueryResults<String> results = new AllProductQueryResults<>("in", "subs");
        // With mask 1, bit 0 is set, so the first argument "x" is ignored and the first field
        // stays "in". Bit 1 is clear, so the second field takes "new", which gives ("in", "new").
        assertEquals(new AllProductQueryResults<>("in", "new"), AllProductQueryResults.copy$default(results, "x", "new", 1, null));
    }

    @Test
    public void purchaseMapsStateAndEachField() {
        List<PurchaseState> states = new ArrayList<>();
        // Codes 0 to 3 map to Unknown, Purchased, Pending and Unknown. The last case shows that a
        // code past the known ones falls back to Unknown.
        for (int i = 0; i < 4; i++) {
            states.add(PurchaseMappingKt.toPurchaseState(PurchaseState.Companion, i));
        }
        assertEquals(Arrays.asList(PurchaseState.Unknown, PurchaseState.Purchased, PurchaseState.Pending, PurchaseState.Unknown), states);
        a_2 purchase = PurchaseMappingKt.toOpenIapPurchase(new w1("F", "g", PurchaseState.Purchased, "e", "a", "c", "id"));
        // The fourteen slots show that the second and fifth constructor values are each placed
        // twice, that slot 6 is true for a Purchased state, and that every slot with no source is
        // null.
        assertEquals(Arrays.asList("F", "g", "g", null, null, null, true, "e", "a", "a", null, "c", "id", null), slots(14, purchase::get));
        // The same purchase in the Pending state gives false in slot 6, so that slot follows the
        // state.
        assertEquals(false, PurchaseMappingKt.toOpenIapPurchase(new w1("F", "g", PurchaseState.Pending, "e", "a", "c", "id")).get(6));
    }

    @Test
    public void subscriptionResultCarriesCodeMessageAndSubCode() {
        j_2 result = SubscriptionMappingKt.toSubscriptionResult(new g_2(7, "already owned", 1));
        assertEquals(7, result.getCode());
        assertEquals("already owned", result.getMessage());
        // Sub-code 1 on the source result becomes the insufficient-funds value, while 0 and 2 map
        // as listed below. Code 3 has no mapping and gives null, not an exception.
        assertEquals(SubResponseCodeAndroid.PaymentDeclinedDueToInsufficientFunds, result.getSubResponseCode());
        assertEquals(Arrays.asList(SubResponseCodeAndroid.NoApplicableSubResponseCode, SubResponseCodeAndroid.UserIneligible, null),
                Arrays.asList(SubscriptionMappingKt.toSubResponseCode(0), SubscriptionMappingKt.toSubResponseCode(2),
                        SubscriptionMappingKt.toSubResponseCode(3)));
    }

    @Test
    public void productMapsEachField() {
        l1_2 product = (l1_2) ProductMappingKt.toProduct(
                new r1("USD", "a", "desc", "b", "c", "id", "w", "x", "android", 1.5, "A", "title", "inapp"));
        // Thirteen constructor values fill sixteen slots in constructor order, with nulls at slots
        // 3, 11 and 13. The number 1.5 is kept as a number.
        assertEquals(Arrays.asList("USD", "a", "desc", null, "b", "c", "id", "w", "x", "android", 1.5, null, "A", null, "title", "inapp"),
                slots(16, product::get));
        v1 same = new v1();
        // identity hands back the very same instance, which is checked by reference and not by
        // equals.
        assertSame(same, ProductMappingKt.identity(same));
    }
}
