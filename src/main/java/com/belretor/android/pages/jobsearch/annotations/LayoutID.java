/*
 * Declares a runtime-visible class annotation holding one int, default 0, which subclasses
 * inherit; AnnotationsUtil reads it back by reflection.
 */
package com.belretor.android.pages.jobsearch.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Inherited
public @interface LayoutID {


    int value() default 0;
}
