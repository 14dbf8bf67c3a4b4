/*
 * Converts each replacement mode enum constant to a fixed integer code, from 0 for
 * UnknownReplacementMode to 6 for KeepExisting in the order listed.
 */
package app.billing.model;

import dev.hyo.openiap.SubscriptionReplacementModeAndroid;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

/**
 * Convert enum to int
 */
public final class ReplacementModeKt {

    public static final int toCode(@NotNull SubscriptionReplacementModeAndroid replacementModeAndroid) {

        // A null receiver fails here, before the switch is reached.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(replacementModeAndroid, "<this>");

        switch (replacementModeAndroid) {

            case UnknownReplacementMode:
                return 0;

            case WithTimeProration:
                return 1;

            case ChargeProratedPrice:
                return 2;

            case WithoutProration:
                return 3;

            case ChargeFullPrice:
                return 4;

            case Deferred:
                return 5;

            case KeepExisting:
                return 6;

            // A constant without a case here throws instead of receiving a code.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
