/*
 * Marks an annotation type as a constraint; ValidatorRegistry.lookup falls back to it for
 * annotations outside its built-in table and instantiates validatedBy through its no-argument
 * constructor.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import com.lanvitor.hawkeye.constraint.handler.ConstraintValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记这个注解用于约束
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Constraint {
    Class<? extends ConstraintValidator<?, ?>> validatedBy();
}
