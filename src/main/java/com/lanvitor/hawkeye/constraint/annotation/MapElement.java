/*
 * Holds the rule for one key of a MapConstraint, and the empty @Target means it can only appear as
 * an annotation member.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MapConstraint里一个键的规则：range、text、type三者取第一个不是默认值的；optional为false时
 * 这个键必须有值
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface MapElement {

    String key();

    boolean optional() default false;

    NumConstraint range() default @NumConstraint;

    TextConstraint text() default @TextConstraint;

    // void.class is the marker for no type rule set.
    Class<?> type() default void.class;
}
