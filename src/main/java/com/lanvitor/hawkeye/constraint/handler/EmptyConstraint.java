/*
 * A CompositeConstraint with no-op configure and validate, so every value passes, null included;
 * its inherited validator set is never consulted.
 */
package com.lanvitor.hawkeye.constraint.handler;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 永远通过校验的空规则
 */
public class EmptyConstraint extends CompositeConstraint {
    @Override
    public void configure(Annotation annotation, Type type) throws IllegalArgumentException {

    }

    @Override
    public void validate(Object value) throws ConstraintException {

    }
}
