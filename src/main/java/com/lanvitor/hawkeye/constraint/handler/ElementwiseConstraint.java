/*
 * Lets a single-value validator also handle collections. The two factories return wrappers that
 * forward configure to this instance and call its validate once per element, so the wrapper and
 * this instance share one configuration. ValidatorRegistry.lookup swaps these in when the bound
 * type is Iterable or an array.
 */
package com.lanvitor.hawkeye.constraint.handler;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

/**
 * 这边封装了如果遇到迭代器和数组，自动迭代每一个元素的校验
 *
 * @param <A> for annotation
 * @param <T> for type T
 */
public abstract class ElementwiseConstraint<A extends Annotation, T>
        implements ConstraintValidator<A, T> {

    protected final ConstraintValidator<A, Iterable<T>> iterableValidator() {
        return new ConstraintValidator<A, Iterable<T>>() {
            @Override
            public void configure(A annotation, Type type) throws IllegalArgumentException {
                ElementwiseConstraint.this.configure(annotation, type);
            }

            @Override
            public void validate(Iterable<T> values) throws ConstraintException {
                // A null collection passes. Elements are checked in order, the first failure stops
                // the loop, and null elements are handed to validate unchanged.
                if (values != null) {
                    for (T value : values) {
                        ElementwiseConstraint.this.validate(value);
                    }
                }
            }
        };
    }

    protected final ConstraintValidator<A, Object> arrayValidator() {
        return new ConstraintValidator<A, Object>() {
            @Override
            public void configure(A annotation, Type type) throws IllegalArgumentException {
                ElementwiseConstraint.this.configure(annotation, type);
            }

            @Override
            public void validate(Object array) throws ConstraintException {
                if (array != null) {
                    // java.lang.reflect.Array also covers primitive arrays by boxing each item, so
                    // an int[] yields Integer elements.
                    for (int i = 0; i < Array.getLength(array); ++i) {
                        ElementwiseConstraint.this.validate(((T) Array.get(array, i)));
                    }
                }
            }
        };
    }
}
