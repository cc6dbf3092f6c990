/*
 * Runtime-visible annotation on a type, holding its integer return code, which
 * SimpleRtnError.getRtn reads by reflection.
 */
package com.cyvolio.httptool.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 返回值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RtnConfig {
    int value();
}
