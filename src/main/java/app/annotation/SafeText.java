/*
 * Runtime-visible annotation holding a required string and a boolean that defaults to false.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SafeText {

    boolean allowUnsafeNonAsciiValues() default false;

    String value();
}
