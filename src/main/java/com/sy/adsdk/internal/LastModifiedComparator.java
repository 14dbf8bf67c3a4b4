package com.sy.adsdk.internal;

import java.io.File;
import java.util.Comparator;

/**
 * Elements must be File, else ClassCastException; arguments are passed second-first.
 */
public final class LastModifiedComparator<T> implements Comparator<T> {
	@Override
	public final int compare(T first, T second) {
		return e00.g_2.l(((File)second).lastModified(), ((File)first).lastModified());
	}
}
