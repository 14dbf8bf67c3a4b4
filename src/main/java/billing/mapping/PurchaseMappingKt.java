/*
 * Maps integer purchase states and w1 purchases to the library's own purchase types, throwing on a
 * null receiver.
 */
package billing.mapping;

import dev.hyo.openiap.PurchaseState;
import dev.hyo.openiap.w1;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * OpenIAP 购买状态与购买对象的映射。
 */
public final class PurchaseMappingKt {
    @NotNull
    public static final PurchaseState toPurchaseState(@NotNull PurchaseState.a_2 $this$toPurchaseState, int state) {
        Intrinsics.checkNotNullParameter($this$toPurchaseState, "<this>");
        return state != 1 ? state != 2 ? PurchaseState.Unknown : PurchaseState.Pending : PurchaseState.Purchased;
    }

    @NotNull
    public static final dev.hyo.openiap.a_2 toOpenIapPurchase(@NotNull w1 $this$toOpenIapPurchase) {
        Intrinsics.checkNotNullParameter($this$toOpenIapPurchase, "<this>");
        // g() and a() are each passed twice, and the boolean argument is true exactly when d()
        // equals PurchaseState.Purchased.
        return new dev.hyo.openiap.a_2($this$toOpenIapPurchase.F(), $this$toOpenIapPurchase.g(), $this$toOpenIapPurchase.g(), null, null, null,
                $this$toOpenIapPurchase.d() == PurchaseState.Purchased, $this$toOpenIapPurchase.e(), $this$toOpenIapPurchase.a(),
                $this$toOpenIapPurchase.a(), null, $this$toOpenIapPurchase.c(), $this$toOpenIapPurchase.getId(), null,
                9272, null);
    }
}
