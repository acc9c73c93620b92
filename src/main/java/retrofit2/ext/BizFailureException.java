/*
 * An IOException, so Retrofit delivers it to onFailure like a network error.
 */
package retrofit2.ext;

import java.io.IOException;

/**
 * Thrown from a converter when the server answered but reported a business failure; it carries
 * the converted body so callers can read its code and message.
 */
public class BizFailureException extends IOException {

    private final Object bizData;

    public BizFailureException(Object bizData) {
        // The message is the body's toString, or "null".
        super(String.valueOf(bizData));
        this.bizData = bizData;
    }

    /**
     * An unchecked cast: a wrong T is not caught here but fails where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBizDataCast() {
        return (T) bizData;
    }
}
