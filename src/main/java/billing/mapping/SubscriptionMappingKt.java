/*
 * Converts a g_2 result into a j_2, carrying a() and c() across unchanged and turning the integer
 * from b() into a subscription response code.
 */
package billing.mapping;

import com.android.billingclient.api.g_2;

import dev.hyo.openiap.SubResponseCodeAndroid;
import dev.hyo.openiap.j_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 将 Billing Library 的结果对象映射成 OpenIAP 的对应对象。
 */
public final class SubscriptionMappingKt {
    @NotNull
    public static final j_2 toSubscriptionResult(@NotNull g_2 $this$toSubscriptionResult) {
        Intrinsics.checkNotNullParameter($this$toSubscriptionResult, "<this>");
        return new j_2($this$toSubscriptionResult.a(), $this$toSubscriptionResult.c(),
                toSubResponseCode($this$toSubscriptionResult.b()));
    }

    /**
     * 0 gives NoApplicableSubResponseCode, 1 gives PaymentDeclinedDueToInsufficientFunds, 2 gives
     * UserIneligible, and any other value, such as 5, gives null, so j_2 then receives null.
     */
    @Nullable
    public static final SubResponseCodeAndroid toSubResponseCode(int $this$toSubResponseCode) {
        return $this$toSubResponseCode != 0
                ? $this$toSubResponseCode != 1 ? $this$toSubResponseCode != 2 ? null : SubResponseCodeAndroid.UserIneligible
                : SubResponseCodeAndroid.PaymentDeclinedDueToInsufficientFunds
                : SubResponseCodeAndroid.NoApplicableSubResponseCode;
    }
}
