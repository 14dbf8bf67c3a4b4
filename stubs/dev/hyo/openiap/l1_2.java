package dev.hyo.openiap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stand-in for the shrunk openiap product: keeps its 16 values by slot; a slot whose bit is set in
 * the mask is null, as its default.
 */
public final class l1_2 implements k1_2 {
    private final Object[] values;

    public l1_2(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8,
            Object v9, Object v10, Object v11, Object v12, Object v13, Object v14, Object v15, int mask,
            DefaultConstructorMarker marker) {
        values = new Object[] {v0, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15};
        for (int i = 0; i < values.length; i++) {
            if ((mask & (1 << i)) != 0) {
                values[i] = null;
            }
        }
    }

    /** The value in slot {@code slot} (0-based, constructor order). */
    public Object get(int slot) {
        return values[slot];
    }
}
