/*
 * Validates an object by checking its annotated fields. configure reads the fields declared
 * directly on the bound class and builds one CompositeConstraint per field from that field's
 * annotations. validate then reads each recorded field by reflection and runs its composite on the
 * field's value. The BodyConstraint argument is never read, so configure also works with null,
 * which is what MapConstraintValidator passes. Field failures are rethrown with the class and
 * field name prepended.
 */
package com.lanvitor.hawkeye.constraint.handler;

import android.support.annotation.Nullable;

import com.lanvitor.hawkeye.constraint.annotation.BodyConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.type.TypeUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

final class BeanConstraint<T> extends ElementwiseConstraint<BodyConstraint, T> {

    /**
     * Maps each field name to its composite; only configure fills it, so validate must come after
     * configure.
     */
    private final Map<String, CompositeConstraint> fieldConstraints = new HashMap<>();
    private Class<?> targetClass;

    @Override
    public void configure(@Nullable BodyConstraint bodyConstraint, Type boundType) throws IllegalArgumentException {

        targetClass = TypeUtils.toRawClass(boundType);

        // getDeclaredFields skips inherited fields, so annotations on a superclass are not
        // checked.
        for (Field field : targetClass.getDeclaredFields()) {
            final Annotation[] annotations = field.getDeclaredAnnotations();
            try {
                CompositeConstraint constraint = CompositeConstraint.create(annotations, field.getType());
                // Null only for fields without annotations; a field whose annotations have no
                // validator still gets an empty composite and counts as constrained here.
                if (constraint != null) {
                    fieldConstraints.put(field.getName(), constraint);
                }
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(
                        targetClass.getName() + " field " + field.getName() + " is ERROR.\n" + e.getMessage());
            }
        }

        // Throws when no declared field carries any annotation at all.
        if (fieldConstraints.isEmpty()) {
            throw new IllegalArgumentException(
                    targetClass.getName() + ", there is no field to constrain");
        }
    }

    @Override
    public void validate(T value) throws ConstraintException {

        if (value == null) {
            return;
        }

        for (String field : fieldConstraints.keySet()) {
            try {
                // Fields are looked up again by name on every call; setAccessible lets private
                // fields be read.
                final Field declaredField = targetClass.getDeclaredField(field);
                declaredField.setAccessible(true);

                final Object fieldValue = declaredField.get(value);
                fieldConstraints.get(field).validate(fieldValue);
            } catch (NoSuchFieldException e) {
                throw new ConstraintException(
                        value.getClass().getName() + " can't find field " + field, e);
            } catch (IllegalAccessException e) {
                throw new ConstraintException(
                        value.getClass().getName() + " can't access field " + field, e);
            } catch (ConstraintException e) {
                throw new ConstraintException(
                        value.getClass().getName() + " the field " + field + " constraint ERROR.\n" + e.getMessage());
            }
        }
    }

}
