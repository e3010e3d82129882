/*
 * Runtime retention is what lets ViewInjector read this annotation by reflection. With no
 * arguments but the id, a marked view is required and gets the injector's click listener.
 */
package com.hn.view.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that ViewInjector fills with the view of that id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    /** Whether the injector's click listener is set on the view. */
    boolean click() default true;

    /** Whether a missing view is an error. */
    boolean required() default true;
}
