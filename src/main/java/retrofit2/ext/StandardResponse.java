/*
 * Runtime-retained method annotation whose two attributes choose how an envelope body is judged
 * successful; both default to empty, which leaves the decision to the envelope's own success flag.
 */
package retrofit2.ext;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method whose body is a standard envelope; StandardResponseConverters then fails
 * the call with BizFailureException unless the body reports success. With a key and codes, the
 * key's value must be one of the codes; else the envelope's own success flag decides.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StandardResponse {

    /**
     * Empty by default; it only takes effect together with value, the list of accepted codes.
     */
    String key() default "";

    int[] value() default {};
}
