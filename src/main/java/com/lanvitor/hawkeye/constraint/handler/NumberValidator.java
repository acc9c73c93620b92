/*
 * Checks that a number lies within the NumConstraint range, with each end inclusive or exclusive
 * according to its flag. configure copies the bounds once TypeUtils.isPrimitiveCollection accepts
 * the bound type, and it rejects from greater than to. validate turns the value into a double
 * through NumberConverter and compares it with the bounds. A null value always passes.
 */
package com.lanvitor.hawkeye.constraint.handler;

import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.type.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Type;

final class NumberValidator<T> extends ElementwiseConstraint<NumConstraint, T> {

    /**
     * Set by configure; validate needs it, so configure must run first.
     */
    private Converter2<T, Double> converter;

    private double min;
    private double max;
    private boolean minInclusive;
    private boolean maxInclusive;

    @Override
    public void configure(NumConstraint numberConstraint, Type boundType)
            throws IllegalArgumentException {

        if (!TypeUtils.isPrimitiveCollection(boundType)) {
            throw new IllegalArgumentException("NumConstraint can't constraint type " + boundType.toString());
        }

        min = numberConstraint.from();
        max = numberConstraint.to();
        minInclusive = numberConstraint.fromInclusive();
        maxInclusive = numberConstraint.toInclusive();
        converter = new NumberConverter();

        // Equal bounds pass this check; for example, from = to = 5 accepts only 5, and only when
        // both ends are inclusive.
        if (min > max) {
            throw new IllegalArgumentException(
                    "The maximum " + max + " is less than minimum " + min);
        }
    }

    @Override
    public void validate(T value) throws ConstraintException {
        if (value == null) {
            return;
        }

        Double parameter;
        try {
            // Conversion failures, such as an unparsable String or an unsupported type, become a
            // ConstraintException with the IOException as its cause.
            parameter = converter.convert(value);
        } catch (IOException e) {
            throw new ConstraintException(e);
        }

        // Strict comparisons come first, then the excluded-endpoint checks. With from 0 exclusive
        // and to 10 inclusive, -1 fails here, 0 fails the minimum equality check below, and 10
        // passes.
        if (parameter < min) {
            throw new ConstraintException(
                    "The parameter " + parameter + " is less than the minimum " + min);
        }
        if (parameter > max) {
            throw new ConstraintException(
                    "The parameter " + parameter + " is greater than the maximum " + max);
        }

        if (parameter == min && !minInclusive) {
            throw new ConstraintException("The parameter is " + parameter + " and constraint does not include the minimum " + min);
        }
        if (parameter == max && !maxInclusive) {
            throw new ConstraintException("The parameter is " + parameter + " and constraint does not include the maximum " + max);
        }
    }

    private class NumberConverter implements Converter2<T, Double> {
        @Override
        public Double convert(T value) throws IOException {

            final Double converted;

            if (value == null) {
                throw new IOException("Value is null and cannot be cast to java.lang.Double");
            } else if (value instanceof Byte) {
                converted = ((Byte) value).doubleValue();
            } else if (value instanceof Short) {
                converted = ((Short) value).doubleValue();
            } else if (value instanceof Integer) {
                converted = ((Integer) value).doubleValue();
            } else if (value instanceof Long) {
                converted = ((Long) value).doubleValue();
            } else if (value instanceof Float) {
                converted = ((Float) value).doubleValue();
            } else if (value instanceof Double) {
                converted = ((Double) value).doubleValue();
            } else if (value instanceof String) {
                try {
                    // Double.valueOf parses decimal text such as "12.5"; unparsable text ends in
                    // an IOException.
                    converted = Double.valueOf((String) value);
                } catch (NumberFormatException e) {
                    throw new IOException("String " + value + " cannot be cast to java.lang.Double");
                }
            } else {
                // Any other type, for example BigDecimal or Character, is refused rather than
                // converted.
                throw new IOException(
                        value.getClass().getName() + " cannot be cast to java.lang.Double");
            }

            return converted;
        }
    }

}
