/*
 * Logs each request and its response, then hands on a response whose body can still be read.
 * intercept logs the method, URL, decoded URL, headers and a readable request body, then proceeds.
 * It copies the whole response body into memory while logging it, and rebuilds the response around
 * a ForwardingResponseBody that replays the copied bytes.
 */
package com.lanvitor.android.sdk.network.retrofit;

import android.text.TextUtils;

import com.logging.core.LogFacade;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

public class ConnectStateInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogFacade.log(String.format(Locale.CHINA,
                "Request Url \n>>>%s\n>>>%s\nDecodeUrl:%s\nHeaders:\n%s\n-----End-----End-----", request.method(), request.url(),
                getDecodeUrl(request), getHeadersContent(request)));
        Response response = chain.proceed(request);
        // Reading the body consumes the network stream, which is why the response is rebuilt over
        // the copied bytes before it is returned.
        ByteArrayOutputStream outputStream = cloneReaderInputStream(response);
        if (outputStream != null) {
            Response.Builder builder = response.newBuilder();
            ForwardingResponseBody body = new ForwardingResponseBody(response.body(),
                    new ByteArrayInputStream(outputStream.toByteArray()));
            Response.Builder builder1 = OkHttp3Instrumentation.body(builder, body);
            response = builder1.build();
            // The bytes were already copied by toByteArray, so closing the stream does not affect
            // the new body.
            closeQuietly(outputStream);
        }
        return response;
    }




    private String getDecodeUrl(Request request) {
        String originalUrl = request.url().toString();
        String decodeUrl = URLDecoder.decode(originalUrl);
        // An empty string is returned when decoding changes nothing, so the DecodeUrl line stays
        // blank; for example a%20b decodes to a b and is shown.
        if (TextUtils.equals(originalUrl, decodeUrl)) {
            return "";
        }
        return decodeUrl;
    }

    private String getHeadersContent(Request request) throws IOException {
        StringBuilder headers = new StringBuilder();
        if (request != null) {
            if (request.body() != null) {
                if (request.body().contentType() != null) {
                    headers.append("Content-Type: " + request.body().contentType() + "\n");
                }
                // contentLength returns -1 when the length is unknown, and then no line is
                // printed.
                if (request.body().contentLength() != -1) {
                    headers.append("Content-Length: " + request.body().contentLength() + "\n");
                }
            }
            Headers reqHeaders = request.headers();
            for (int i = 0, count = reqHeaders.size(); i < count; i++) {
                String name = reqHeaders.name(i);
                // Skipped because the body's values were written above and would otherwise appear
                // twice.
                if ("Content-Type".equalsIgnoreCase(name) || "Content-Length".equalsIgnoreCase(name)) {
                    continue;
                }
                headers.append(name + ": " + reqHeaders.value(i) + "\n");
            }
            if (request.body() != null) {
                Buffer requestBody = new Buffer();
                request.body().writeTo(requestBody);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = request.body().contentType();
                boolean isPlainText = false;
                if (contentType != null) {
                    String type = contentType.toString();
                    // Multipart bodies are never printed; any other type, or no type at all, is a
                    // candidate, and the charset falls back to UTF-8 when the type names none.
                    if (!type.startsWith("multipart/form-data")) {
                        isPlainText = true;
                    }
                    charset = contentType.charset(Charset.forName("UTF-8"));
                } else {
                    isPlainText = true;
                }
                if (isPlainText && isPlaintext(requestBody)) {
                    String content = requestBody.readString(charset);
                    // Form-style bodies are shown URL-decoded; a malformed percent escape makes
                    // decode throw IllegalArgumentException, and the raw text is logged instead.
                    try {
                        headers.append(URLDecoder.decode(content));
                    } catch (IllegalArgumentException e) {
                        headers.append(content);
                    }
                }
            }
        }
        return headers.toString();
    }


    /**
     * Samples at most 64 bytes and at most 16 code points; any control character other than
     * whitespace marks the data as binary. For example, a leading 0x00 byte returns false, while
     * tabs and newlines pass. An empty buffer returns true, and a UTF-8 sequence cut off by the
     * sample end throws EOFException, which yields false.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * clone数据流
     */
    private ByteArrayOutputStream cloneReaderInputStream(Response response) {
        ResponseBody body = response.body();
        ByteArrayOutputStream bodyOutputStream;
        try {
            bodyOutputStream = new ByteArrayOutputStream();
            copy(body.byteStream(), bodyOutputStream);
            Charset charset = Util.UTF_8;
            // The charset defaults to UTF-8 and is taken from the content type when it names one.
            if (body.contentType() != null) {
                charset = body.contentType().charset(Util.UTF_8);
            }
            String rst;
            // A missing content type or an image type is logged as a placeholder instead of being
            // decoded as text; the bytes are still copied in full.
            if (body.contentType() == null || body.contentType().toString() == null
                    || body.contentType().toString().startsWith("image/")) {
                rst = "NOT Plain Text";
            } else {
                rst = new String(bodyOutputStream.toByteArray(), charset);
            }
            LogFacade.log(String.format(Locale.CHINA,
                    "Receive Response on url \n--> %s\nResponseCode:%s\nHeaders:\n%s\nResponse JSON:\n%s\n\n>>>>>Over>>>>>Over>>>>>", response.request()
                            .url(),
                    response.code(),
                    response.headers(), rst));
        } catch (IOException e) {
            // On failure null is returned, which tells intercept to pass the original response on.
            e.printStackTrace();
            bodyOutputStream = null;
        }
        return bodyOutputStream;
    }

    /**
     * Reports the original body's type and length but serves the in-memory copy, so callers see
     * the same metadata as the network response.
     */
    private static class ForwardingResponseBody extends ResponseBody {

        private final ResponseBody mBody;
        private final BufferedSource mInterceptedSource;

        public ForwardingResponseBody(ResponseBody body, InputStream memoryContent) {
            mBody = body;
            mInterceptedSource = Okio.buffer(Okio.source(memoryContent));
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            return mInterceptedSource;
        }
    }

    /**
     * close OutputStream
     */
    private void closeQuietly(OutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }

        }
    }

    private static final int DEFAULT_BUFFER_SIZE = 4096;

    public static int copy(InputStream input, OutputStream output)
            throws IOException {
        long count = copyLarge(input, output);
        // 2147483647 is Integer.MAX_VALUE; a larger count cannot fit the int result, so -1 is
        // returned, though every byte has already been copied.
        if (count > 2147483647L) {
            return -1;
        }
        return (int)count;
    }

    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0L;
        int n = 0;
        // Copies in 4096-byte chunks until read returns -1; for 10000 bytes the loop typically
        // writes 4096, 4096 and 1808 bytes, returning 10000.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
