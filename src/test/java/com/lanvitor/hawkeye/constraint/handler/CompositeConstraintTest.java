/*
 * Checks that CompositeConstraint.create turns a parameter's annotations and generic type, read
 * reflectively from the Api interface, into a validator whose validate throws ConstraintException
 * for values that break the rules. The ok method has one parameter for each kind of rule. The
 * other Api methods each carry a bad configuration that create must refuse with
 * IllegalArgumentException. The tests look parameters up by method name and position, so renaming
 * or reordering Api parameters breaks them.
 */
package com.lanvitor.hawkeye.constraint.handler;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lanvitor.hawkeye.constraint.annotation.BodyConstraint;
import com.lanvitor.hawkeye.constraint.annotation.MapConstraint;
import com.lanvitor.hawkeye.constraint.annotation.MapElement;
import com.lanvitor.hawkeye.constraint.annotation.NotNull;
import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;
import com.lanvitor.hawkeye.constraint.annotation.TextConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Constraints read off service-method parameters, as a Retrofit hook would build them.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositeConstraintTest {

    /**
     * A bean with a text rule on its field, so the BodyConstraint case can show that fields are
     * checked inside the bean: an empty name breaks minLength 1.
     */
    static final class Seller {
        @TextConstraint(minLength = 1)
        String name;

        Seller(String name) {
            this.name = name;
        }
    }

    interface Api {
        /**
         * The tests reach these parameters by index 0 to 5; plain carries no annotation.
         */
        void ok(@NotNull String token,
                @NumConstraint(from = 0, fromInclusive = false, to = 10) List<Integer> prices,
                @TextConstraint(minLength = 2, maxLength = 4, regex = "[a-z]+") String code,
                @MapConstraint({@MapElement(key = "age", range = @NumConstraint(from = 18)),
                        @MapElement(key = "nick", optional = true, text = @TextConstraint(maxLength = 3))}) Map<String, Object> form,
                @BodyConstraint Seller seller,
                String plain);

        /**
         * Each method below pairs a rule with a target it cannot apply to: a number rule on a
         * Date, minLength above maxLength, a map element with no rule, and a body rule on Date,
         * which has none of these annotations on its fields.
         */
        void numberOnDate(@NumConstraint(to = 1) Date date);

        void textBoundsCrossed(@TextConstraint(minLength = 5, maxLength = 2) String text);

        void emptyMapElement(@MapConstraint(@MapElement(key = "k")) Map<String, Object> form);

        void beanWithoutRules(@BodyConstraint Date date);
    }

    /**
     * The first declared method with a matching name is used, so Api method names must stay
     * unique. Both arrays are indexed by parameter position, so create receives the full generic
     * type, such as List<Integer>. An unknown name fails the test with AssertionError.
     */
    private static CompositeConstraint param(String method, int index) {
        for (Method m : Api.class.getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                return CompositeConstraint.create(m.getParameterAnnotations()[index], m.getGenericParameterTypes()[index]);
            }
        }
        throw new AssertionError(method);
    }

    /**
     * fail throws AssertionError, which this catch does not take, so the test passes here only
     * when validate itself throws ConstraintException.
     */
    private static void rejects(CompositeConstraint constraint, Object value) {
        try {
            constraint.validate(value);
            fail("accepted " + value);
        } catch (ConstraintException expected) {
        }
    }

    /**
     * Arguments alternate key and value, so the count must be even.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void scalarAndElementwiseRules() throws Exception {
        CompositeConstraint token = param("ok", 0);
        token.validate("t");
        rejects(token, null);

        // Given as from 0 exclusive, to 10: 1 and 10 pass, 0 fails the exclusive lower bound, and
        // in [5, 11] the 11 alone rejects the whole list, because every element is checked.
        CompositeConstraint prices = param("ok", 1);
        prices.validate(Arrays.asList(1, 10));
        rejects(prices, Collections.singletonList(0));
        rejects(prices, Arrays.asList(5, 11));

        // "a" is shorter than minLength 2, "abcde" is longer than maxLength 4, and "ABC" has an
        // allowed length but does not match [a-z]+.
        CompositeConstraint code = param("ok", 2);
        code.validate("abc");
        rejects(code, "a");
        rejects(code, "abcde");
        rejects(code, "ABC");

        // A parameter without constraint annotations gets null, not an empty constraint.
        assertNull(param("ok", 5));
    }

    @Test
    public void mapAndBeanRules() throws Exception {
        // The String "20" passes the age range, so numeric text counts as a number. A missing nick
        // passes because it is optional. A missing age fails, 17 is below 18, and "bobby" has 5
        // characters, over nick's maxLength 3.
        CompositeConstraint form = param("ok", 3);
        form.validate(map("age", "20"));
        form.validate(map("age", 18, "nick", "bob"));
        rejects(form, map("nick", "bob"));
        rejects(form, map("age", 17));
        rejects(form, map("age", 30, "nick", "bobby"));

        CompositeConstraint seller = param("ok", 4);
        seller.validate(new Seller("s"));
        // A null bean is accepted, because no NotNull is declared on this parameter.
        seller.validate(null);
        rejects(seller, new Seller(""));
    }

    @Test
    public void wrongConfigurationFailsAtCreate() {
        // Each of these methods has a single parameter at index 0, and a bad rule must already
        // fail inside create, before any value is validated.
        for (String method : new String[]{"numberOnDate", "textBoundsCrossed", "emptyMapElement", "beanWithoutRules"}) {
            try {
                param(method, 0);
                fail(method);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
