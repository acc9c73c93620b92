/*
 * An IOException whose message gives the status and reason, for example "HTTP 404 Not Found".
 */
package retrofit2.ext;

import java.io.IOException;

import retrofit2.Response;

/**
 * Thrown when the server answered with a status outside 200..299.
 */
public class HttpFailureException extends IOException {

    public HttpFailureException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
    }
}
