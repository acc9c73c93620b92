/*
 * Resolves an annotation type to a fresh validator instance. A fixed table covers five built-in
 * annotations, and other annotation types fall back to the validatedBy class of a Constraint
 * meta-annotation. lookup creates the instance by reflection and, for elementwise validators,
 * swaps in the per-element wrapper when the bound type is Iterable or an array. The result is
 * unconfigured, so callers call configure before validate, as CompositeConstraint.create and
 * MapConstraintValidator.createRule do.
 */
package com.lanvitor.hawkeye.constraint.handler;

import android.support.annotation.Nullable;

import com.lanvitor.hawkeye.constraint.annotation.BodyConstraint;
import com.lanvitor.hawkeye.constraint.annotation.Constraint;
import com.lanvitor.hawkeye.constraint.annotation.MapConstraint;
import com.lanvitor.hawkeye.constraint.annotation.NotNull;
import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;
import com.lanvitor.hawkeye.constraint.annotation.TextConstraint;
import com.lanvitor.hawkeye.constraint.type.TypeUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class ValidatorRegistry {

    /**
     * Built once in the static block and read-only afterwards.
     */
    private static final Map<Class<? extends Annotation>, Class<? extends ConstraintValidator>> validators;

    static {
        final Map<Class<? extends Annotation>, Class<? extends ConstraintValidator>> entries = new HashMap<>();
        entries.put(NumConstraint.class, NumberValidator.class);
        entries.put(TextConstraint.class, TextValidator.class);
        entries.put(MapConstraint.class, MapConstraintValidator.class);
        entries.put(BodyConstraint.class, BeanConstraint.class);
        entries.put(NotNull.class, NotNullValidator.class);
        validators = Collections.unmodifiableMap(entries);
    }

    static boolean isSupported(Class<? extends Annotation> annoClass) {
        return validators.containsKey(annoClass);
    }

    static boolean hasConstraintAnnotation(Class<? extends Annotation> annoClass) {
        return annoClass.getAnnotation(Constraint.class) != null;
    }

    /**
     * True for the built-in annotations and for any annotation type that carries Constraint.
     */
    static boolean isConstrained(Class<? extends Annotation> annoClass) {
        return isSupported(annoClass) || hasConstraintAnnotation(annoClass);
    }

    /**
     * Needs an accessible no-argument constructor; reflection failures are rethrown as
     * IllegalArgumentException, the same type configure uses for setup errors.
     */
    private static ConstraintValidator instantiate(Class<? extends ConstraintValidator> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Nullable
    static ConstraintValidator lookup(Class<? extends Annotation> anno, Type boundType) {
        // The built-in table wins over a Constraint meta-annotation on the same annotation type.
        Class<? extends ConstraintValidator> compiler = validators.get(anno);

        if (compiler == null) {
            final Constraint constraint = anno.getAnnotation(Constraint.class);
            if (constraint != null) {
                compiler = constraint.validatedBy();
            }
        }

        ConstraintValidator constraint = null;

        if (compiler != null) {
            // A new instance per call matters because validators keep their configuration in
            // fields.
            constraint = instantiate(compiler);

            // For example, NumConstraint on a List<Integer> field yields the iterableValidator of
            // a NumberValidator, which checks each Integer; validators that are not elementwise
            // are returned unwrapped.
            if (constraint instanceof ElementwiseConstraint) {
                final Class<?> rawType = TypeUtils.toRawClass(boundType);
                if (Iterable.class.isAssignableFrom(rawType)) {
                    constraint = ((ElementwiseConstraint) constraint).iterableValidator();
                } else if (rawType.isArray()) {
                    constraint = ((ElementwiseConstraint) constraint).arrayValidator();
                }
            }
        }

        return constraint;
    }
}
