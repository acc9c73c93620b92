/*
 * The defaults of zero to Integer.MAX_VALUE with an empty regex accept any text, which is how an
 * unset text rule is told apart from a set one.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 文本长度在minLength到maxLength之间，regex不为空时整串必须匹配
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface TextConstraint {

    int minLength() default 0;

    int maxLength() default Integer.MAX_VALUE;

    String regex() default "";
}
