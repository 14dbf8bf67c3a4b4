/*
 * Sorts File objects by name in descending order by comparing the second argument's name with the
 * first's. For example, "a" against "b" gives a positive result, so "b" comes first. Elements that
 * are not Files throw ClassCastException.
 */
package com.sy.adsdk.internal;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator2<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        File file = (File) t2;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(file, "it");
        String name = file.getName();
        File file2 = (File) t;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(file2, "it");
        return kotlin.comparisons.ComparisonsKt.compareValues(name, file2.getName());
    }
}
