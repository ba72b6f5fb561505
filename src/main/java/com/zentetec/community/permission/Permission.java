package com.zentetec.community.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation which indicates that the method requires the given permissions to
 * be granted.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {
    /**
     * Permission names to request before the annotated method runs; PermissionAspect reads them.
     */
    String[] value();
}
