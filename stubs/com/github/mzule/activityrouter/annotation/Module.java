/*
 * Stand-in for ActivityRouter's @Module annotation (com.github.mzule.activityrouter): names a
 * routing module. The app registers each module's routes by calling its RouterMapping_*.map().
 */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Module {
    String value();
}
