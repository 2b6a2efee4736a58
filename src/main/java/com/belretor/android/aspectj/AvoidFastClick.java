package com.belretor.android.aspectj;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the missing click marker annotation, written from its callers: it marks click
 * handlers, optionally with a mark naming the click; the throttling itself is already woven in
 * (AvoidFastClickAspectJ).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AvoidFastClick {
    String mark() default "";
}
