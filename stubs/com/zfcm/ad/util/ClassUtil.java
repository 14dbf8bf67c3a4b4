package com.zfcm.ad.util;

/** Stand-in for the zfcm ad SDK's class helper: creates an instance by class name, or null on failure. */
public final class ClassUtil {
    public static Object createInstanceByClass(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
