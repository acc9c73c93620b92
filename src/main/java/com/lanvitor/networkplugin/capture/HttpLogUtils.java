/*
 * Static helpers that turn captured OkHttp traffic into readable text and back again.
 * readRequestBody and readResponseBody render bodies as strings. They apply a size limit and take
 * the charset from the content type, and readResponseBody also inflates gzip. For most failures
 * they return a placeholder message in angle brackets instead of throwing. formatJson,
 * toLineSeparated and extractHost reshape strings for display. parseQueryString and parseFormBody
 * split query or form text into HttpKeyValue pairs, and withParams can turn such pairs back into a
 * rebuilt GET or POST request.
 */
package com.lanvitor.networkplugin.capture;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import com.lanvitor.networkplugin.data.HttpKeyValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLogUtils {

    /**
     * Default charset, used when a body has no Content-Type or its Content-Type carries no charset
     * parameter.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 格式化 JSON
     *
     * @param json String
     * @return String
     */
    public static String formatJson(String json) {
        // Null input yields an empty string rather than null.
        if (json == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // Current indentation width in spaces: each opening bracket adds 4 and each closing
        // bracket removes 4.
        int number = 0;
        // Brackets and commas are acted on wherever they occur, including inside quoted string
        // values.
        for (int index = 0; index < json.length(); index++) {
            char ch = json.charAt(index);
            switch (ch) {
                case '{':
                case '[':
                    // Example: {"a":1} becomes "{", a newline, four spaces, "a":1, a newline, then
                    // "}".
                    result.append(ch).append("\n").append(indent(number += 4));
                    break;
                case ']':
                case '}':
                    result.append("\n").append(indent(number -= 4)).append(ch);
                    break;
                case ',':
                    // A comma is followed by a newline and the current indent. When the next
                    // character closes a block, the newline is left out but the indent is still
                    // appended, and the closing bracket then adds its own newline.
                    result.append(ch).append((index+1 < json.length() && (json.charAt(index+1) == '}' || json.charAt(index+1) == ']')) ? "" : "\n").append(indent(number));
                    break;
                default:
                    result.append(ch);
            }
        }
        return result.toString();
    }

    public static StringBuilder extractHost(String url) {
        StringBuilder host = new StringBuilder();
        int flag = 0;
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ch == '/') {
                flag += 1;
                if (flag == 3) {
                    break;
                }
            }
            host.append(ch);
        }
        return host;
    }

    /**
     * Replaces every '&' with a newline so each parameter sits on its own line; all other
     * characters are copied unchanged.
     */
    public static StringBuilder toLineSeparated(String url) {
        StringBuilder formatStr = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ch == '&') {
                formatStr.append("\n");
            } else {
                formatStr.append(ch);
            }
        }
        return formatStr;
    }


    /**
     * Counts the '&' separators plus one, so "a=1&b=2" gives 2; an empty string or one with no '&'
     * still gives 1.
     */
    public static int countParams(String url) {
        int flag = 1;
        for (int i = 0; i < url.length(); i++) {
            if (url.charAt(i) == '&') {
                flag += 1;
            }
        }
        return flag;
    }


    /**
     * Parses form text into key/value pairs in order of appearance, accepting either raw text or
     * the " &\n" layout produced by readRequestBody. Text without any '=' gives an empty list.
     */
    public static List<HttpKeyValue> parseFormBody(String url) {
        StringBuilder prefix = new StringBuilder();
        StringBuilder param = new StringBuilder();
        HttpKeyValue entity = new HttpKeyValue();
        // Both the " &\n" and the "&\n" forms are collapsed.
        String params = url.replace(" &\n", "&").replace("&\n", "&");
        List<HttpKeyValue> entityList = new ArrayList<>();
        boolean isPostParam = false;
        if (url.contains("=")) {
            for (int i = 0; i < params.length(); i++) {
                char ch = params.charAt(i);
                // An '&' closes the current pair: its value is URL-decoded and the pair is stored,
                // then a fresh entity is started. If decoding throws, the stack trace is printed
                // and that pair is not added.
                if (ch == '&') {
                    try {
                        entity.value = URLDecoder.decode(param.toString(), "utf-8");
                        param = new StringBuilder();
                        entityList.add(entity);
                        entity = new HttpKeyValue();
                        isPostParam = false;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else if (ch == '=') {
                    // '=' stores the characters collected so far as the key and switches to
                    // collecting the value.
                    isPostParam = true;
                    entity.key = prefix.toString();
                    prefix = new StringBuilder();
                } else {
                    if (!isPostParam) {
                        prefix.append(ch);
                    } else {
                        param.append(ch);
                    }
                }
            }
            // The last pair has no trailing '&', so it is finished here, and decodeValue falls
            // back to the raw text instead of throwing. Example: "a=1&b=x%20y" yields (a,1) and
            // (b,x y).
            entity.value = decodeValue(param.toString());
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Returns a string of that many spaces; zero or a negative count gives an empty string.
     */
    public static String indent(int number) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < number; i++) {
            result.append(" ");
        }
        return result.toString();
    }


    /**
     * Parses the text after the first '?' into key/value pairs; a URL with no '?' gives an empty
     * list. Unlike parseFormBody, a new entity is created at each '=' rather than after each '&'.
     */
    public static List<HttpKeyValue> parseQueryString(String url) {
        List<HttpKeyValue> entityList = new ArrayList<>();
        StringBuilder prefix = new StringBuilder();
        StringBuilder param = new StringBuilder();
        HttpKeyValue entity = new HttpKeyValue();
        boolean isParam = true;
        int start = url.indexOf("?");
        if (start != -1) {
            // Example: "/p?a=1&b=2" yields (a,1) and (b,2). A URL ending in '?' still yields one
            // pair, with an empty value and no key set, because the step after the loop always
            // adds the current entity.
            for (int i = start + 1; i < url.length(); i++) {
                char ch = url.charAt(i);
                if (ch == '&') {
                    try {
                        entity.value = URLDecoder.decode(param.toString(), "utf-8");
                        entityList.add(entity);
                        param = new StringBuilder();
                        isParam = true;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // Key mode is restored even when decoding fails, but in that case the
                        // collected value is kept and the pair is not added.
                        isParam = true;
                    }
                } else if (ch == '=') {
                    isParam = false;
                    entity = new HttpKeyValue();
                    entity.key = prefix.toString();
                    prefix = new StringBuilder();
                } else {
                    if (isParam) {
                        prefix.append(ch);
                    } else {
                        param.append(ch);
                    }
                }
            }
            entity.value = decodeValue(param.toString());
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * 重新生成请求
     * @param originReq Request
     * @param params List<HttpKeyValue>
     * @return Request
     */
    public static Request withParams(Request originReq, List<HttpKeyValue> params) {
        Request request = null;
        // A null list returns the original request unchanged; a method other than GET or POST
        // returns null.
        if (params == null) {
            return originReq;
        }
        if (originReq.method().equals("GET")) {
            StringBuilder getParamsBuilder = null;
            // The existing query is dropped: getUrlBase keeps everything up to and including '?',
            // and the new params are appended after it.
            String urlBase = getUrlBase(originReq.url().toString());
            // Example: a GET to base?x=0 with params (a,"b c") and (d,"1") becomes base?a=b+c&d=1.
            for (HttpKeyValue param : params) {
                if (getParamsBuilder == null) {
                    getParamsBuilder = new StringBuilder();
                } else {
                    getParamsBuilder.append("&");
                }
                // Values are URL-encoded before being appended. An empty list gives a URL ending in
                // "null", because the builder stays null.
                getParamsBuilder.append(param.key).append("=").append(encodeValue(param.value));
            }
            Request.Builder getBuilder = originReq.newBuilder();
            getBuilder = getBuilder.get().url(urlBase + getParamsBuilder);
            request = OkHttp3Instrumentation.build(getBuilder);
        } else if (originReq.method().equals("POST")) {
            // For POST, the params replace the whole body with a form-encoded one.
            // FormBody.Builder does its own encoding, so the raw values are passed in.
            FormBody.Builder postFormBodyBuilder = new FormBody.Builder();
            for (HttpKeyValue postParam : params) {
                postFormBodyBuilder.add(postParam.key, postParam.value);
            }
            Request.Builder postBuilder = originReq.newBuilder();
            // The original URL is reused, so any query string on a POST is kept.
            postBuilder = postBuilder.url(originReq.url()).post(postFormBodyBuilder.build());
            request = OkHttp3Instrumentation.build(postBuilder);
        }
        return request;
    }

    /**
     * Get ULR base
     * @param url String
     * @return String
     */
    public static String getUrlBase(String url) {
        // Only the first '?' counts, so "p?x=1?y" gives "p?".
        int end = url.indexOf("?");
        // Keeps the '?'. When there is none, the whole URL is returned with a '?' appended.
        return end == -1 ? url + "?" : url.substring(0, end + 1);
    }

    /**
     * Decodes as UTF-8 and returns the input unchanged if decoding throws, for example on a
     * malformed '%' escape.
     */
    private static String decodeValue(String value) {
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (Exception exception) {
            return value;
        }
    }

    /**
     * Null stays null, so withParams appends the literal text "null" for a missing value. Spaces
     * become '+'.
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Reads the request body.
     * @param request Request
     * @return String
     */
    public static String readRequestBody(Request request, int maxBytes) throws IOException {
        // The checks run in order: no body, a non-positive limit, and a declared length over the
        // limit each return a placeholder before any bytes are copied. A contentLength of -1,
        // meaning unknown, passes the size check, so such a body is buffered in full.
        final RequestBody requestBody = request.body();
        boolean hasRequestBody = (requestBody != null);
        if (!hasRequestBody) {
            return "<no request body...>\n";
        } else if (maxBytes <= 0) {
            return "<set maxBytes greater than zero to watch...>\n";
        } else if (requestBody.contentLength() > maxBytes) {
            return "<response body is larger than " + maxBytes + " bytes...>\n";
        } else {
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // charset() returns the given default when the Content-Type has no charset
                // parameter.
                charset = contentType.charset(charset);
            }
            Buffer buffer = new Buffer();
            try {
                // writeTo copies the body's bytes into a local Buffer that is used only for
                // display.
                requestBody.writeTo(buffer);
            } catch (final Throwable th) {
                return "<error occur in buffering request body: " + th + "...>";
            }
            String requestBodyString;
            try {
                requestBodyString = buffer.readString(charset);
            } catch (final Throwable th) {
                return "<error occur in reading request body: " + th + "...>";
            }
            // Matches only an exact Content-Type of application/x-www-form-urlencoded with no
            // parameters. String.valueOf turns a null type into "null", which never matches.
            if ("application/x-www-form-urlencoded".equals(String.valueOf(contentType))) {
                // Each '&' becomes " &\n" before decoding so every form field lands on its own
                // line; parseFormBody collapses this layout back.
                String prettyRequestBody = requestBodyString.replace("&", " &\n");
                try {
                    requestBodyString = URLDecoder.decode(prettyRequestBody, charset.name());
                } catch (Throwable th) {
                    requestBodyString = "<error occur in decoding requestBodyString: " + th + "...>";
                }
            }
            return requestBodyString;
        }
    }

    /**
     * Reads without consuming: source.request pulls up to maxBytes + 1 bytes into the source's own
     * buffer, and the text is read from a clone. The caller can therefore still read the full
     * body.
     */
    public static String readResponseBody(Response originResp, int maxBytes) throws IOException {
        final ResponseBody responseBody = originResp.body();

        boolean hasResponseBody = hasBody(originResp);
        if (!hasResponseBody) {
            return "<no response body...>";
        } else if (maxBytes <= 0) {
            return "<set maxBytes greater than zero to watch...";
        } else {
            BufferedSource source = responseBody.source();
            // Integer.MAX_VALUE is special-cased because adding one to it would overflow to a
            // negative number.
            source.request(maxBytes == Integer.MAX_VALUE ? (long) Integer.MAX_VALUE : (maxBytes + 1));
            // One byte over the limit shows the body is too large. Example: with maxBytes 65536 it
            // requests 65537 bytes, and a buffer of 65537 bytes means the body is larger than the
            // limit.
            if (source.buffer().size() > maxBytes) {
                return "<response body is larger than " + maxBytes + " bytes...>";
            }
            // Past the size check the buffer holds the entire body, because a longer body would
            // have filled it to maxBytes + 1.
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            final Buffer buffer = source.buffer();
            if (!isEncoded(originResp.headers())) {
                // no encoded
                String str;
                try {
                    str = buffer.clone().readString(charset);
                } catch (Throwable th) {
                    str = "<error occur in reading response body: " + th + "...>";
                }
                return str;
            } else {
                // encoded: only gzip is supported
                String contentEncoding = originResp.header("Content-Encoding");
                // gzip bytes are inflated from a clone into a ByteArrayOutputStream and then
                // decoded with the body's charset; the compressed size is used only as the initial
                // capacity.
                if ("gzip".equalsIgnoreCase(contentEncoding)) {
                    Buffer copy = buffer.clone();
                    try {
                        return copyStream(new GZIPInputStream(copy.inputStream()),
                                new ByteArrayOutputStream((int) copy.size())).toString(charset.name());
                    } catch (Throwable th) {
                        return "<error occur in reading encoded response body: " + th + "...>";
                    }
                } else {
                    return "<not supported Content-Encoding of body: " + contentEncoding + "...>";
                }
            }
        }
    }

    public static boolean hasBody(Response response) {
        // HEAD requests never yield a body regardless of the response headers.
        if ("HEAD".equals(response.request().method())) {
            return false;
        }

        // Example: 200 returns true here, while 204 or 101 fall through to the header check.
        int responseCode = response.code();
        if ((responseCode < 100 || responseCode >= 200)
                && responseCode != 204
                && responseCode != 304) {
            return true;
        }

        // If the Content-Length or Transfer-Encoding headers disagree with the
        // response code, the response is malformed. For best compatibility, we
        // honor the headers.
        if (Long.parseLong(response.header("Content-Length", "-1")) != -1
                || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
            return true;
        }

        return false;
    }

    /**
     * Any Content-Encoding other than "identity", compared case-insensitively, counts as encoded,
     * including values that readResponseBody cannot decode.
     */
    public static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding);
    }

    /**
     * Copies in 4 KiB chunks until read returns -1, then flushes and returns the same output for
     * chaining. Neither stream is closed.
     */
    public static <T extends OutputStream> T copyStream(InputStream input, T output) throws IOException {
        final int BUFFER_SIZE = 1024 * 4;
        final byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        while (-1 != (count = input.read(buffer))) {
            output.write(buffer, 0, count);
        }
        output.flush();
        return output;
    }
}
