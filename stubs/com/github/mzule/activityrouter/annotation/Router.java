/*
 * Stand-in for ActivityRouter's @Router annotation (com.github.mzule.activityrouter), written from
 * its callers: the route names of a screen. The RouterMapping_* classes hold the same names.
 */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();
}
