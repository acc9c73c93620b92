/*
 * Fails on null and accepts every other value. Because it is elementwise, lookup wraps it for
 * Iterable or array bound types, where each element must be non-null but a null collection still
 * passes.
 */
package com.lanvitor.hawkeye.constraint.handler;

import com.lanvitor.hawkeye.constraint.annotation.NotNull;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.reflect.Type;

final class NotNullValidator extends ElementwiseConstraint<NotNull, Object> {
    @Override
    public void configure(NotNull notNull, Type boundType) throws IllegalArgumentException {
    }

    @Override
    public void validate(Object value) throws ConstraintException {
        if (value == null) {
            // Reported as a ConstraintException so callers treat it as a violation.
            throw new ConstraintException("value is NULL");
        }
    }
}
