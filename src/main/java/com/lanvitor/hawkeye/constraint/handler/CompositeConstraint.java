/*
 * Groups the validators for several annotations on one element and runs them together. create
 * looks up, configures and collects one fresh validator per recognized annotation, and validate
 * runs them in turn, letting the first failure propagate.
 */
package com.lanvitor.hawkeye.constraint.handler;

import android.support.annotation.Nullable;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

/**
 * Compose Validator Rule
 */
public class CompositeConstraint implements ConstraintValidator {

    private final Set<ConstraintValidator> constraints = new HashSet<>();

    protected CompositeConstraint() {
    }

    @Nullable
    public static CompositeConstraint create(Annotation[] annotations, Type type) throws IllegalArgumentException {
        // BeanConstraint skips fields for which this returns null.
        if (annotations == null || annotations.length == 0 || type == null) {
            return null;
        }

        final CompositeConstraint constraint = new CompositeConstraint();
        for (Annotation annotation : annotations) {
            ConstraintValidator removed = ValidatorRegistry.lookup(
                    annotation.annotationType(), type);
            // Annotations with neither a registered nor a meta-declared validator are skipped
            // silently, so the composite may end up empty.
            if (removed != null) {
                removed.configure(annotation, type);
                constraint.constraints.add(removed);
            }
        }
        return constraint;
    }

    /**
     * Left empty because create has already configured each member validator.
     */
    @Override
    public void configure(Annotation annotation, Type type) throws IllegalArgumentException {
    }

    @Override
    public void validate(Object value) throws ConstraintException {
        // HashSet order is unspecified, so when several members fail, which message surfaces can
        // vary.
        for (ConstraintValidator constraint : constraints) {
            constraint.validate(value);
        }
    }
}
