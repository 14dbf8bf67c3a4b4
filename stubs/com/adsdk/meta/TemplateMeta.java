// Stand-in for the template engine's provider annotation: the template versions a provider serves.
package com.adsdk.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TemplateMeta {

    int[] versions();
}
