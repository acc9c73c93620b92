/*
 * Groups the per-key MapElement rules for one map parameter or field, and its runtime retention
 * lets them be read by reflection.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按键校验Map里的值，每个键一条MapElement规则
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface MapConstraint {

    MapElement[] value();
}
