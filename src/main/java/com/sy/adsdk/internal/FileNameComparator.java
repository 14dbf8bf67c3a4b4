/*
 * Orders File objects by name in descending order, because b's name is compared against a's; an
 * element that is not a File throws ClassCastException.
 */
package com.sy.adsdk.internal;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        String name1 = ((File) b).getName();
        String name2 = ((File) a).getName();
        return name1.compareTo(name2);
    }
}
