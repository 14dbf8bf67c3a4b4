package com.sy.adsdk.internal;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator2<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        File file = (File) t2;
        y00.g0.o(file, "it");
        String name = file.getName();
        File file2 = (File) t;
        y00.g0.o(file2, "it");
        return e00.g_2.l(name, file2.getName());
    }
}
