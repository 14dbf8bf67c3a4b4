/*
 * Declares a class-level annotation kept at runtime, so reflection can read its values. Its
 * short-named elements are ints, int arrays, strings and string arrays, each with a default, so
 * none must be given when applying it. @JvmName keeps each accessor's JVM name equal to its
 * element name.
 */
package coroutines.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;
import kotlin.jvm.JvmName;

import kotlin.PublishedApi;

/**
 * Runtime-retained metadata for annotated classes.
 */
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
@PublishedApi
@SinceKotlin(version = "1.3")
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SourceDebugInfo {
    /**
     * The only element whose default is a number, 2.
     */
    @JvmName(name = "v") int v() default 2;

    @JvmName(name = "f") String f() default "";

    @JvmName(name = "l") int[] l() default {};

    @JvmName(name = "m") String m() default "";

    @JvmName(name = "c") String c() default "";

    @JvmName(name = "n") String[] n() default {};

    @JvmName(name= "nl") int[] nl() default {};

    @JvmName(name = "s") String[] s() default {};

    @JvmName(name = "i") int[] i() default {};

    /**
     * Holds one static method with an empty body, marked for a later Kotlin version.
     */
    final class VersionMarker {
        @SinceKotlin(version = "2.2")
        public static void markStable() { }
    }
}
