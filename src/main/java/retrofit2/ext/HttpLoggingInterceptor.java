/*
 * An OkHttp interceptor that writes one log entry for the request before sending it and one for
 * the response afterwards. Settings are volatile fields with chainable setters. intercept reads
 * level once at the start, so one call logs consistently even if the level changes meanwhile. The
 * response body is logged from a copy of its buffer, so the caller can still read it in full.
 */
package retrofit2.ext;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each request and its response to logcat: the lines at BASIC, the headers too at HEADERS
 * (less the skipped ones), and the bodies too at BODY, a response body cut after
 * responseBodyMaxLogBytes.
 */
public final class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    /**
     * Starts at NONE, so nothing is logged until setLevel is called.
     */
    private volatile Level level = Level.NONE;
    /**
     * Header names are matched exactly as given, case included, by List.contains.
     */
    private volatile List<String> skippedHeaders = Collections.emptyList();
    /**
     * Long.MAX_VALUE means no cut. The setter takes an int, so any limit set is at most
     * Integer.MAX_VALUE.
     */
    private volatile long responseBodyMaxLogBytes = Long.MAX_VALUE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public HttpLoggingInterceptor setSkippedHeaders(List<String> skippedHeaders) {
        this.skippedHeaders = skippedHeaders;
        return this;
    }

    public HttpLoggingInterceptor setResponseBodyMaxLogBytes(int responseBodyMaxLogBytes) {
        this.responseBodyMaxLogBytes = responseBodyMaxLogBytes;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        // At NONE the request passes straight through, with no logging or timing.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        StringBuilder log = new StringBuilder();
        log.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        RequestBody requestBody = request.body();
        if (logHeaders) {
            appendHeaders(log, request.headers());
        }
        // Writes the request body into a separate buffer to read it, so requestBody.writeTo runs
        // here and once more when the request goes out.
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            log.append(buffer.readString(charset(requestBody.contentType()))).append('\n');
        }
        log.append("--> END ").append(request.method());
        Log.d(TAG, log.toString());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and rethrown unchanged, so the caller sees the same exception.
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        // Measured when proceed returns, before this method reads any of the response body.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        log = new StringBuilder();
        // Uses response.request().url(), which can differ from the original request's URL, for
        // example after a redirect followed further down the chain.
        log.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)\n");
        if (logHeaders) {
            appendHeaders(log, response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            BufferedSource source = responseBody.source();
            // Pulls the whole body, however large, into the source's buffer.
            source.request(Long.MAX_VALUE);
            // Cloned so the log read consumes the copy, while the real buffer keeps its bytes for
            // the caller.
            Buffer buffer = source.buffer().clone();
            long size = buffer.size();
            // Reads at most responseBodyMaxLogBytes bytes. For example, with a limit of 1024 and a
            // 5000-byte body, 1024 bytes are decoded and "..." follows.
            String text = buffer.readString(Math.min(size, responseBodyMaxLogBytes), charset(responseBody.contentType()));
            log.append(text);
            if (size > responseBodyMaxLogBytes) {
                log.append("...");
            }
            log.append('\n');
        }
        log.append("<-- END HTTP");
        Log.d(TAG, log.toString());
        return response;
    }

    private void appendHeaders(StringBuilder log, Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            if (!skippedHeaders.contains(name)) {
                log.append(name).append(": ").append(headers.value(i)).append('\n');
            }
        }
    }

    /**
     * Falls back to UTF-8 when there is no content type or it names no charset.
     */
    private static Charset charset(MediaType contentType) {
        return contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
    }
}
