/*
 * Turns an r1 into a k1_2 by copying its currency, description, id, platform, price, title and
 * type, plus values from its short accessors, into a new l1_2, with nulls in several positions. It
 * also offers an identity mapping for v1. Both functions throw at once on a null receiver.
 */
package billing.mapping;

import dev.hyo.openiap.k1_2;
import dev.hyo.openiap.l1_2;
import dev.hyo.openiap.r1;
import dev.hyo.openiap.v1;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * 将 r1 商品对象映射成 OpenIAP 的商品对象。
 */
public final class ProductMappingKt {
    @NotNull
    public static final k1_2 toProduct(@NotNull r1 $this$toProduct) {
        Intrinsics.checkNotNullParameter($this$toProduct, "<this>");
        return new l1_2($this$toProduct.getCurrency(), $this$toProduct.a(), $this$toProduct.getDescription(), null, $this$toProduct.b(),
                $this$toProduct.c(), $this$toProduct.getId(), $this$toProduct.w(), $this$toProduct.x(), $this$toProduct.getPlatform(),
                $this$toProduct.getPrice(), null, $this$toProduct.A(), null, $this$toProduct.getTitle(), $this$toProduct.getType(), 10248, null);
    }

    /**
     * Returns the very same v1 instance after the null check.
     */
    @NotNull
    public static final v1 identity(@NotNull v1 $this$identity) {
        Intrinsics.checkNotNullParameter($this$identity, "<this>");
        return $this$identity;
    }
}
