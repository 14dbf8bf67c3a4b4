/*
 * Orders File objects newest first by comparing the second argument's lastModified with the
 * first's.
 */
package com.sy.adsdk.internal;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator<T> implements Comparator<T> {
	@Override
	public final int compare(T first, T second) {
		return kotlin.comparisons.ComparisonsKt.compareValues(((File)second).lastModified(), ((File)first).lastModified());
	}
}
