/*
 * Field annotation kept at runtime; Error Prone's RequiredModifiers check requires every field it
 * marks to also be declared final.
 */
package app.barcode.annotation;

import com.google.errorprone.annotations.Modifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.google.errorprone.annotations.RequiredModifiers;

@RequiredModifiers(modifier = Modifier.FINAL)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FinalField {
}
