/*
 * Immutable generic pair holding one query result for in-app products and one for subscriptions;
 * either may be null. It follows the Kotlin data class shape: componentN accessors for
 * destructuring, getters, and a copy method. It also has a static copy$default that fills omitted
 * arguments from an existing instance, plus value-based toString, hashCode and equals over both
 * fields.
 */
package app.billing.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(
        parameters = 1
)
public final class AllProductQueryResults<T> {

    public static final int $stable = 0;
    @Nullable
    public final T inApp;
    @Nullable
    public final T subscriptions;

    public AllProductQueryResults(@Nullable T inApp, @Nullable T subscriptions) {
        this.inApp = inApp;
        this.subscriptions = subscriptions;
    }

    @Nullable
    public final T component1() {
        return this.inApp;
    }

    @Nullable
    public final T component2() {
        return this.subscriptions;
    }

    @Nullable
    public final T getInApp() {
        return this.inApp;
    }

    @Nullable
    public final T getSubscriptions() {
        return this.subscriptions;
    }

    @NotNull
    public final AllProductQueryResults<T> copy(@Nullable T inApp, @Nullable T subscriptions) {
        return new AllProductQueryResults(inApp, subscriptions);
    }

    /**
     * Mask bit 1 keeps the existing inApp and bit 2 keeps the existing subscriptions. For example,
     * mask 2 takes the new inApp but reuses the current subscriptions. The handler argument is
     * ignored.
     */
    public static AllProductQueryResults copy$default(AllProductQueryResults results, Object inApp, Object subscriptions, int mask, Object handler) {
        if ((mask & 1) != 0) {
            inApp = results.inApp;
        }

        if ((mask & 2) != 0) {
            subscriptions = results.subscriptions;
        }

        return results.copy(inApp, subscriptions);
    }

    @NotNull
    public String toString() {
        return "AllProductQueryResults(inApp=" + this.inApp + ", subscriptions=" + this.subscriptions + ")";
    }

    public int hashCode() {
        Object inAppValue = this.inApp;
        // A null field hashes as 0, so an instance with both fields null hashes to 0. The inApp
        // hash is multiplied by 31 before the subscriptions hash is added.
        int result = (inAppValue == null ? 0 : inAppValue.hashCode()) * 31;
        Object subscriptionsValue = this.subscriptions;
        return result + (subscriptionsValue == null ? 0 : subscriptionsValue.hashCode());
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AllProductQueryResults)) {
            return false;
        } else {
            AllProductQueryResults that = (AllProductQueryResults)other;
            // Intrinsics.areEqual treats two nulls as equal, so both fields compare null-safely.
            if (!Intrinsics.areEqual(this.inApp, that.inApp)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.subscriptions, that.subscriptions);
            }
        }
    }
}
