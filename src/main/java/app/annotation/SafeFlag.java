/*
 * Runtime-visible annotation with one boolean element, false by default.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SafeFlag {

  boolean allowUnsafeNonAsciiValues() default false;
}
