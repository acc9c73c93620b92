/*
 * Validates a String-keyed map against per-key rules taken from the MapConstraint's MapElement
 * entries. configure checks that the bound type is a Map and turns each entry into a rule that
 * holds one configured validator and an optional flag. validate then checks the value stored under
 * each rule key. Keys in the map that have no rule are ignored.
 */
package com.lanvitor.hawkeye.constraint.handler;

import android.text.TextUtils;

import com.lanvitor.hawkeye.constraint.annotation.BodyConstraint;
import com.lanvitor.hawkeye.constraint.annotation.MapConstraint;
import com.lanvitor.hawkeye.constraint.annotation.MapElement;
import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;
import com.lanvitor.hawkeye.constraint.annotation.TextConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.type.TypeUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

final class MapConstraintValidator extends ElementwiseConstraint<MapConstraint, Map<String, ?>> {

    /**
     * Keyed by MapElement key; a repeated key replaces the earlier rule, so only the last entry
     * for that key applies.
     */
    private final Map<String, MapEntryRule> rules = new HashMap<>();

    @Override
    public void configure(MapConstraint config, Type boundType) throws IllegalArgumentException {

        if (!Map.class.isAssignableFrom(TypeUtils.toRawClass(boundType))) {
            throw new IllegalArgumentException("MapConstraint can't constraint type " + boundType.toString());
        }

        for (MapElement element : config.value()) {
            final String key = element.key();
            // Rejects null and zero-length keys.
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("MapElement key can't be NULL");
            }
            rules.put(key, createRule(element));
        }

        // Reached with no rules only when config.value() has no entries, since every entry either
        // adds a rule or throws.
        if (rules.isEmpty()) {
            throw new IllegalArgumentException("MapConstraint element can't be NULL");
        }
    }

    @Override
    public void validate(Map<String, ?> value) throws ConstraintException {

        if (value == null) {
            return;
        }

        for (String key : rules.keySet()) {
            MapEntryRule rule = rules.get(key);
            final Object val = value.get(key);
            // A key mapped to null is treated the same as a missing key.
            if (val != null) {
                try {
                    rule.validator.validate(val);
                } catch (ConstraintException e) {
                    throw new ConstraintException("Map element check ERROR! key is " + key + "\n" + e.getMessage(), e);
                }
            } else if (!rule.optional) {
                throw new ConstraintException("Parameter map missing element, key is " + key);
            }
        }
    }

    /**
     * Priority is range, then text, then type. For example, an element with both a bounded range
     * and a regex gets only the number rule, and an element with none of the three throws. Lookups
     * use Double or String, which are neither Iterable nor array, so no validator is wrapped.
     */
    private MapEntryRule createRule(MapElement element) throws IllegalArgumentException {
        final MapEntryRule rule;

        if (!isUnbounded(element.range())) {
            final ConstraintValidator<NumConstraint, Double> validator = (ConstraintValidator<NumConstraint, Double>)
                    ValidatorRegistry.lookup(NumConstraint.class, Double.class);
            validator.configure(element.range(), Double.class);
            rule = new MapEntryRule(validator, element.optional());
        } else if (!isUnrestricted(element.text())) {
            final ConstraintValidator<TextConstraint, String> validator = (ConstraintValidator<TextConstraint, String>)
                    ValidatorRegistry.lookup(TextConstraint.class, String.class);
            validator.configure(element.text(), String.class);
            rule = new MapEntryRule(validator, element.optional());
        } else if (!isVoid(element.type())) {
            final ConstraintValidator<BodyConstraint, String> validator = (ConstraintValidator<BodyConstraint, String>)
                    ValidatorRegistry.lookup(BodyConstraint.class, String.class);
            // BeanConstraint takes its target class from element.type() and never reads the null
            // annotation.
            validator.configure(null, element.type());
            rule = new MapEntryRule(validator, element.optional());
        } else {
            throw new IllegalArgumentException("You need create a constraint for MapConstraint");
        }

        return rule;
    }

    /**
     * True only for the widest range, negative to positive infinity with both ends inclusive; for
     * example, from = 0 with everything else unchanged counts as bounded.
     */
    private boolean isUnbounded(NumConstraint numConstraint) {
        return numConstraint.from() == Double.NEGATIVE_INFINITY
                && numConstraint.to() == Double.POSITIVE_INFINITY
                && numConstraint.fromInclusive()
                && numConstraint.toInclusive();
    }

    /**
     * Unrestricted means minLength 0, maxLength Integer.MAX_VALUE and an empty regex; changing any
     * one of them makes the text rule apply.
     */
    private boolean isUnrestricted(TextConstraint textConstraint) {
        return textConstraint.minLength() == 0
                && textConstraint.maxLength() == Integer.MAX_VALUE
                && "".equals(textConstraint.regex());
    }

    /**
     * void.class marks a MapElement that has no bean type.
     */
    private boolean isVoid(Class type) {
        return type == void.class;
    }

    private class MapEntryRule {
        private ConstraintValidator validator;
        private boolean optional;

        private MapEntryRule(ConstraintValidator validator, boolean optional) {
            this.validator = validator;
            this.optional = optional;
        }
    }
}
