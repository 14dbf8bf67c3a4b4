/*
 * Loads classes from a dex path, using the parent of the system class loader as its parent so that
 * app classes are not found through the parent chain. For any class the dex lacks, it falls back
 * to the class loader that loaded this class. findClass tries the dex first and swallows that
 * failure before falling back. The resource and package methods pass through to DexClassLoader.
 */
package com.sy.adsdk.internal;

import dalvik.system.DexClassLoader;

import java.net.URL;
import java.util.Enumeration;

/**
 * 插件类加载器
 * <p>
 * 父加载器为系统类加载器的父级；自身找不到的类交给加载本类的类加载器加载。
 * </p>
 */
public final class HostDexClassLoader extends DexClassLoader {

    public ClassLoader hostClassLoader;

    public HostDexClassLoader(@org.jetbrains.annotations.NotNull String dexPath, @org.jetbrains.annotations.Nullable String optimizedDirectory, @org.jetbrains.annotations.Nullable String librarySearchPath, @org.jetbrains.annotations.NotNull ClassLoader hostLoader) {
        // The parent is the system loader's parent, so parent lookups see only platform classes,
        // not the app's.
        super(dexPath, optimizedDirectory, librarySearchPath, ClassLoader.getSystemClassLoader().getParent());
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dexPath, "dexPath");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hostLoader, "hostLoader");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ClassLoader.getSystemClassLoader(), "getSystemClassLoader()");
        // The fallback loader is taken from this class itself; the hostLoader argument is only
        // null-checked.
        this.hostClassLoader = HostDexClassLoader.class.getClassLoader(); // 加载本类的类加载器
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public Class<?> findClass(@org.jetbrains.annotations.Nullable String name) throws ClassNotFoundException {
        try {
            // A missing class makes super.findClass throw ClassNotFoundException; the catch
            // absorbs it so the fallback below runs.
            Class<?> cls = super.findClass(name);
            if (cls != null) {
                return cls;
            }
        } catch (Throwable th) {
        }
        ClassLoader classLoader = this.hostClassLoader;  // 交给加载本类的类加载器加载
        kotlin.jvm.internal.Intrinsics.checkNotNull(classLoader);
        // If the fallback loader also lacks the class, its ClassNotFoundException propagates to
        // the caller.
        Class<?> cls2 = classLoader.loadClass(name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cls2, "cls");
        return cls2;
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public URL findResource(@org.jetbrains.annotations.Nullable String name) {
        URL findResource = super.findResource(name);
        return findResource;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public Enumeration<URL> findResources(@org.jetbrains.annotations.Nullable String name) {
        Enumeration<URL> findResources = super.findResources(name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findResources, "super.findResources(name)");
        return findResources;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public Package getPackage(@org.jetbrains.annotations.Nullable String name) {
        // If the superclass returns null, the not-null check on the next line throws
        // NullPointerException.
        Package packageR = super.getPackage(name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageR, "super.getPackage(name)");
        return packageR;
    }

}
