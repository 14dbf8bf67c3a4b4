/*
 * Immutable value holding an image URL and optional loyalty text for a billing choice, with
 * conversion to and from a string-keyed map. toMap writes the fields under
 * playBillingChoiceImageUrl and playBillingLoyaltyInfo, plus a __typename of
 * BillingChoiceInfoAndroid. Companion.fromJson reads those same two keys back, so the fields
 * round-trip while the type marker is ignored on input. Equality, hashing and toString cover both
 * fields, and the copy helpers follow the Kotlin data class pattern.
 */
package app.billing.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.TuplesKt;

@StabilityInferred(
        parameters = 1
)
public final class BillingChoiceInfo {

    /**
     * Shared instance through which fromJson is reached.
     */
    @NotNull
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);
    public static final int $stable = 0;
    @NotNull
    public final String imageUrl;
    @Nullable
    public final String loyaltyInfo;

    /**
     * The image URL must be non-null, and checkNotNullParameter throws when it is null;
     * loyaltyInfo may be null.
     */
    public BillingChoiceInfo(@NotNull String playBillingChoiceImageUrl, @Nullable String loyaltyInfo) {
        Intrinsics.checkNotNullParameter(playBillingChoiceImageUrl, "playBillingChoiceImageUrl");
        this.imageUrl = playBillingChoiceImageUrl;
        this.loyaltyInfo = loyaltyInfo;
    }

    @NotNull
    public final String component1() {
        return this.imageUrl;
    }

    @Nullable
    public final String component2() {
        return this.loyaltyInfo;
    }

    @NotNull
    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public final String getLoyaltyInfo() {
        return this.loyaltyInfo;
    }

    @NotNull
    public final BillingChoiceInfo copy(@NotNull String playBillingChoiceImageUrl, @Nullable String loyaltyInfo) {
        Intrinsics.checkNotNullParameter(playBillingChoiceImageUrl, "playBillingChoiceImageUrl");
        return new BillingChoiceInfo(playBillingChoiceImageUrl, loyaltyInfo);
    }

    /**
     * Mask bit 1 reuses the current image URL and bit 2 the current loyalty info, so mask 3 yields
     * a copy equal to the original. The handler is ignored.
     */
    public static BillingChoiceInfo copy$default(BillingChoiceInfo info, String imageUrl, String loyaltyInfo, int mask, Object handler) {
        if ((mask & 1) != 0) {
            imageUrl = info.imageUrl;
        }

        if ((mask & 2) != 0) {
            loyaltyInfo = info.loyaltyInfo;
        }

        return info.copy(imageUrl, loyaltyInfo);
    }

    @NotNull
    public String toString() {
        String url = this.imageUrl;
        String info = this.loyaltyInfo;
        // The labels use the map key names and the BillingChoiceInfoAndroid type name rather than
        // the Java field names.
        return "BillingChoiceInfoAndroid(playBillingChoiceImageUrl=" + url + ", playBillingLoyaltyInfo=" + info + ")";
    }

    public int hashCode() {
        String url = this.imageUrl;
        int urlHash = url.hashCode();
        String info = this.loyaltyInfo;
        int infoHash;
        if (info == null) {
            infoHash = 0;
        } else {
            infoHash = info.hashCode();
        }

        // With a null loyaltyInfo, the hash reduces to the URL hash times 31.
        int result = urlHash * 31 + infoHash;
        return result;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BillingChoiceInfo)) {
            return false;
        } else {
            BillingChoiceInfo that = (BillingChoiceInfo)other;
            if (!Intrinsics.areEqual(this.imageUrl, that.imageUrl)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.loyaltyInfo, that.loyaltyInfo);
            }
        }
    }

    @NotNull
    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(
                TuplesKt.to("__typename", "BillingChoiceInfoAndroid"),
                TuplesKt.to("playBillingChoiceImageUrl", this.imageUrl),
                TuplesKt.to("playBillingLoyaltyInfo", this.loyaltyInfo));
    }

    /**
     * Default-argument constructor: when mask bit 2 is set, loyalty info falls back to null. The
     * URL is always taken as passed.
     */
    public BillingChoiceInfo(String imageUrl, String loyaltyInfo, int mask, DefaultConstructorMarker marker) {
        this(imageUrl, (mask & 2) != 0 ? null : loyaltyInfo);
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final BillingChoiceInfo fromJson(@NotNull Map<String, ? extends Object> json) {
            Intrinsics.checkNotNullParameter(json, "json");
            Object imageUrlValue = json.get("playBillingChoiceImageUrl");
            // A missing key and a non-string value both end up as an empty URL, so fromJson does
            // not fail on this field. For example, a value of the number 5 becomes an empty
            // string.
            String imageUrl = imageUrlValue instanceof String ? (String)imageUrlValue : null;
            if (imageUrl == null) {
                imageUrl = "";
            }

            Object loyaltyInfoValue = json.get("playBillingLoyaltyInfo");
            // Loyalty info has no fallback, so a missing or non-string value leaves it null.
            String loyaltyInfo = loyaltyInfoValue instanceof String ? (String)loyaltyInfoValue : null;

            return new BillingChoiceInfo(imageUrl, loyaltyInfo);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
