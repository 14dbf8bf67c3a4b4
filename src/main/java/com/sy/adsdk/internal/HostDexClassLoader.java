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

    public HostDexClassLoader(@m50.k_2 String dexPath, @m50.l_2 String optimizedDirectory, @m50.l_2 String librarySearchPath, @m50.k_2 ClassLoader hostLoader) {
        // The parent is the system loader's parent, so app classes are not found through
        // delegation.
        super(dexPath, optimizedDirectory, librarySearchPath, ClassLoader.getSystemClassLoader().getParent());
        y00.g0.p(dexPath, "dexPath");
        y00.g0.p(hostLoader, "hostLoader");
        y00.g0.o(ClassLoader.getSystemClassLoader(), "getSystemClassLoader()");
        this.hostClassLoader = HostDexClassLoader.class.getClassLoader(); // 加载本类的类加载器
    }

    @Override
    @m50.k_2
    public Class<?> findClass(@m50.l_2 String name) throws ClassNotFoundException {
        // Lookup order is parent first, then this dex, then the loader of this class. A class
        // present in both this dex and the host resolves to the dex copy.
        try {
            Class<?> cls = super.findClass(name);
            if (cls != null) {
                return cls;
            }
        } catch (Throwable th) {
        }
        // Any failure in the dex lookup falls through to here. A ClassNotFoundException from this
        // loader propagates.
        ClassLoader classLoader = this.hostClassLoader;  // 交给加载本类的类加载器加载
        y00.g0.m(classLoader);
        Class<?> cls2 = classLoader.loadClass(name);
        y00.g0.o(cls2, "cls");
        return cls2;
    }

    @Override
    @m50.l_2
    public URL findResource(@m50.l_2 String name) {
        // Resources come only from the parent and the dex, with no fallback like the one findClass
        // has.
        URL findResource = super.findResource(name);
        return findResource;
    }

    @Override
    @m50.k_2
    public Enumeration<URL> findResources(@m50.l_2 String name) {
        Enumeration<URL> findResources = super.findResources(name);
        y00.g0.o(findResources, "super.findResources(name)");
        return findResources;
    }

    @Override
    @m50.k_2
    public Package getPackage(@m50.l_2 String name) {
        Package packageR = super.getPackage(name);
        y00.g0.o(packageR, "super.getPackage(name)");
        return packageR;
    }

}
