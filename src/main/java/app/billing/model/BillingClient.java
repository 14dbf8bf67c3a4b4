/*
 * Suspend-style billing contract in which each operation takes a Continuation and returns its
 * result, or a suspension marker, as Object. It covers purchase updates, the latest purchase,
 * receipt info, product details, the store code and the connection status.
 */
package app.billing.model;

import dev.hyo.openiap.l_2;
import dev.hyo.openiap.v1;
import dev.hyo.openiap.x1_2;
import dev.hyo.openiap.z2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BillingClient {

    /**
     * Supplies the default for the optional request: when mask bit 1 is set, null is passed
     * instead. A non-null handler signals a super call with defaults, which is rejected with
     * UnsupportedOperationException.
     */
    static Object purchaseUpdated$default(BillingClient billingClient, PurchaseUpdateRequest request, Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: purchaseUpdated");
        } else {
            if ((mask & 1) != 0) {
                request = null;
            }

            return billingClient.purchaseUpdated(request, continuation);
        }
    }

    @Nullable
    Object purchaseUpdated(@Nullable PurchaseUpdateRequest request, @NotNull Continuation<? super v1> continuation);

    @Nullable
    Object getLatestPurchase(@NotNull Continuation<? super v1> continuation);

    @Nullable
    Object getReceiptInfo(@NotNull Continuation<? super x1_2> continuation);

    @Nullable
    Object fetchProductDetails(@NotNull Continuation<? super z2> continuation);

    @Nullable
    Object getStoreCode(@NotNull Continuation<? super String> continuation);

    @Nullable
    Object getConnectionStatus(@NotNull Continuation<? super l_2> continuation);

    /**
     * Static entry point that forwards all arguments unchanged to purchaseUpdated$default.
     */
    public static final class Defaults {
        public static Object purchaseUpdated(BillingClient billingClient, PurchaseUpdateRequest request, Continuation continuation, int mask, Object handler) {
            return BillingClient.purchaseUpdated$default(billingClient, request, continuation, mask, handler);
        }
    }
}
