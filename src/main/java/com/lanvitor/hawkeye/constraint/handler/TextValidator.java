/*
 * Checks the text form of a value against a length range and an optional regular expression from
 * TextConstraint. configure accepts the bound type only if TypeUtils.isStringCollection does and
 * then checks the length bounds. validate converts the value with TextConverter, then tests
 * maximum length, minimum length and regex in that order. Unlike the number check, null is not
 * skipped but is measured as zero-length text.
 */
package com.lanvitor.hawkeye.constraint.handler;

import android.text.TextUtils;

import com.lanvitor.hawkeye.constraint.annotation.TextConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.type.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.regex.Pattern;

final class TextValidator<T> extends ElementwiseConstraint<TextConstraint, T> {

    private Converter2<T, String> converter;
    private String regex;
    private int minLength;
    private int maxLength;

    @Override
    public void configure(TextConstraint textConstraint, Type boundType)
            throws IllegalArgumentException {

        if (!TypeUtils.isStringCollection(boundType)) {
            throw new IllegalArgumentException("TextConstraint can't constraint type " + boundType.toString());
        }

        minLength = textConstraint.minLength();
        maxLength = textConstraint.maxLength();
        regex = textConstraint.regex();
        converter = new TextConverter();

        if (maxLength < 0) {
            throw new IllegalArgumentException("maxLength must be greater than 0");
        }

        if (minLength > maxLength) {
            throw new IllegalArgumentException("The maxLength " + maxLength + " is less than minLength " + minLength);
        }

    }

    @Override
    public void validate(T value) throws ConstraintException {

        String parameter;
        try {
            parameter = converter.convert(value);
        } catch (IOException e) {
            throw new ConstraintException(e);
        }

        // Length counts UTF-16 chars through String.length. Null becomes zero-length text, so it
        // fails only when minLength is above 0.
        int length = TextUtils.isEmpty(parameter) ? 0 : parameter.length();

        if (length > maxLength) {
            throw new ConstraintException(
                    "The String (" + parameter + ") length is greater than the maximum length " + maxLength);
        }

        if (length < minLength) {
            throw new ConstraintException(
                    "The String (" + parameter + ") length is less than minimum length "
                            + minLength);
        }

        // The regex is skipped for zero-length text, and Pattern.matches needs the whole string to
        // match: with regex \d+, "12" passes and "12a" fails.
        if (!TextUtils.isEmpty(regex) && length > 0
                && !Pattern.matches(regex, parameter)) {
            throw new ConstraintException(
                    "The String (" + parameter + ") does not match regex: " + regex);
        }
    }

    private class TextConverter implements Converter2<T, String> {
        @Override
        public String convert(T value) throws IOException {
            return toText(value);
        }

        public String toText(T value) {
            final String converted;

            if (value == null) {
                // Null is turned into text here instead of failing, which leaves null handling to
                // the length checks.
                converted = "";
            } else if (value instanceof CharSequence) {
                converted = value.toString();
            } else {
                // Any other value is checked by its toString text; for example, Integer 42 becomes
                // "42" with length 2.
                converted = value.toString();
            }

            return converted;
        }
    }


}
