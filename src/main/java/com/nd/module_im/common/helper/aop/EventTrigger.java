/*
 * Annotation for methods and constructors carrying an array of strings. Runtime retention keeps
 * those strings readable through reflection while the app runs.
 */
package com.nd.module_im.common.helper.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method or constructor whose call is recorded as an analytics event; value holds the
 * event name and its label.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface EventTrigger {
    String[] value();
}
