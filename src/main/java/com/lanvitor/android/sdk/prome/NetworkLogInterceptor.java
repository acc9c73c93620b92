/*
 * Logs each OkHttp call for debugging and returns a response whose body can still be read.
 * intercept proceeds first, then logs the request method, URL, a percent-decoded URL, the headers
 * and any plain-text request body. cloneInputStreamToBytes then copies a JSON or text response of
 * known length into memory and logs it pretty-printed. The copied bytes are served again through
 * ForwardingResponseBody, because reading them consumed the original stream. The nested Util
 * helpers do the stream copying, JSON indentation, plain-text sniffing and splitting of long
 * output into several logcat entries.
 */
package com.lanvitor.android.sdk.prome;

import android.os.StrictMode;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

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
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个输出Request Url,Response Url,Response数据的interceptor
 */
class NetworkLogInterceptor implements Interceptor {

    /**
     * Chunk size, in bytes, for copyLarge's read loop.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Tag for every debug entry this interceptor writes.
     */
    private static final String TAG_LOG = "=FengChe=";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // The call is made before anything is logged, so the request entry appears only after the
        // response has arrived, and an exception from proceed skips all logging.
        Response response = chain.proceed(request);

        //打印Url和Headers
        Util.longLogDebug(TAG_LOG, String.format(Locale.CHINA,
                "Thread: %s\nRequest Url \n>>>%s\n>>>%s\n" +
                        "DecodeUrl:%s\n" +
                        "Headers:\n%s" +
                        "\n-----End-----End-----",
                Thread.currentThread().getName(),
                request.method(),
                request.url(),
                getDecodeUrl(request),
                getHeadersContent(request)));

        // Null means the body was not copied (no body, no content type, unknown length, or a type
        // without "json" or "text"); the original response is then returned untouched.
        byte[] copyInputStream =
                cloneInputStreamToBytes(response);
        if (copyInputStream != null) {
            Response.Builder builder = response.newBuilder();
            // The copied bytes replace the consumed stream, while content type and length still
            // come from the original body.
            ResponseBody body =
                    new ForwardingResponseBody(response.body(), new ByteArrayInputStream(copyInputStream));
            // Attaches the replacement body through the instrumentation helper and builds the
            // response handed back up the chain.
            return OkHttp3Instrumentation.body(builder, body).build();
        }

        return response;
    }

    /**
     * 获取decode的url
     *
     * @param request 请求对象
     * @return decode的url
     */
    private static String getDecodeUrl(Request request) {
        // Returns "" rather than null when decoding yields nothing.
        String url = decodeUri(request.url().toString());
        return TextUtils.isEmpty(url) ? "" : url;
    }

    private static String decodeUri(String uri) {
        return replacer(uri);
    }

    /**
     * Percent-decodes a URL or form body for display without failing on stray characters. Example:
     * "a%zz+b%20c" becomes "a%25zz+b%20c" after the lone-percent rule, then "a%25zz%2Bb%20c" after
     * the plus rule, and decodes to "a%zz+b c", so the literal '%' and '+' survive. On any
     * decoding exception the partly escaped string is returned.
     */
    private static String replacer(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            //已编码的%xx保持原格式输出，单独的%需要替换为%25
            url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // URLDecoder turns '+' into a space; escaping it keeps pluses as they were sent.
            url = url.replaceAll("\\+", "%2B");
            return URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Builds the text printed after "Headers:". It writes Content-Type and Content-Length taken
     * from the body, then every other header as "name: value" lines, then the body text if it
     * looks like plain text.
     */
    private static String getHeadersContent(Request request) throws IOException {
        StringBuilder sb = new StringBuilder(256);

        if (request != null) {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                if (requestBody.contentType() != null) {
                    sb.append("Content-Type: ").append(requestBody.contentType()).append("\n");
                }

                // -1 is OkHttp's marker for an unknown length, which is left out.
                if (requestBody.contentLength() != -1) {
                    sb.append("Content-Length: ").append(requestBody.contentLength()).append("\n");
                }
            }

            Headers headers = request.headers();
            int headerSize = headers.size();
            for (int i = 0; i < headerSize; i++) {
                String key = headers.name(i);
                // skip content-length and content-type, just print other headers
                if (!"Content-Type".equalsIgnoreCase(key) && !"Content-Length".equalsIgnoreCase(key)) {
                    sb.append(key).append(": ").append(headers.value(i)).append("\n");
                }
            }

            if (requestBody != null) {
                Buffer buffer = new Buffer();
                // The body is written into a separate buffer so it can be read for logging.
                requestBody.writeTo(buffer);
                boolean isUtf = true;
                // With no content type both flags stay true and the body is read as UTF-8.
                boolean isSpecialMultipart = true;
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = requestBody.contentType();

                if (contentType != null) {
                    isSpecialMultipart = contentType.toString().startsWith("multipart/form-data");
                    charset = contentType.charset(Charset.forName("UTF-8"));
                    // Multipart form bodies are never printed; any other type is printed in its
                    // declared charset, defaulting to UTF-8.
                    isUtf = !isSpecialMultipart;
                }

                // isPlaintext only inspects a prefix, so a body is printed when its first 16 code
                // points contain no control characters other than whitespace.
                if (isUtf && Util.isPlaintext(buffer)) {
                    String bodyString = buffer.readString(charset);
                    // Form fields go through the same decoding as the URL, so escaped values print
                    // as readable text.
                    sb.append(decodeUri(bodyString));
                }

            }
        }

        return sb.toString();
    }

    /**
     * Reads the whole response body into a byte array, logs it and returns the bytes for reuse. It
     * returns null when the body is absent or not copied. An IOException while reading is printed
     * and rethrown.
     */
    private static byte[] cloneInputStreamToBytes(Response response) throws IOException {
        ResponseBody responseBody = response.body();

        if (responseBody != null) {
            // Captured here so both log entries name the thread that ran the call.
            final String giver = Thread.currentThread().getName();
            try {
                // Copies only bodies with a declared content type containing "json" or "text" and
                // a known length; other responses are passed on unchanged with just their media
                // type logged.
                if (responseBody.contentType() != null
                        && responseBody.contentLength() != -1
                        && (responseBody.contentType().toString().contains("json")
                        || responseBody.contentType().toString().contains("text"))) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Consumes the original stream, which is why intercept must swap in a new body
                    // whenever bytes are returned.
                    Util.copy(responseBody.byteStream(), byteArrayOutputStream);
                    byte[] result = byteArrayOutputStream.toByteArray();
                    Util.closeQuietly(byteArrayOutputStream);

                    Charset charset = UTF_8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF_8);
                    }
                    // The bytes are decoded in the body's charset, falling back to UTF-8. A
                    // placeholder JSON message is logged instead when the type is missing or
                    // starts with "image/".
                    final String tmpJson = !(contentType != null
                            && contentType.toString() != null
                            && !contentType.toString().startsWith("image/"))
                            ? "{\"Content\": \"NOT Plain Text T.T\"}" :
                            new String(result, charset == null ? UTF_8 : charset);
                    Util.longLogDebug(TAG_LOG,
                            String.format(Locale.CHINA,
                                    "Thread: %s\nReceive Response on url \n-->" +
                                            " %s\nResponseCode:%s\n" +
                                            "Headers:\n" +
                                            "%s\n",
                                    giver,
                                    response.request().url(),
                                    response.code(),
                                    response.headers()));
                    Util.longLogDebug(TAG_LOG,
                            String.format(Locale.CHINA,
                                    "Response JSON On %s:\n\n" +
                                            "%s\n\n>>>>>Over>>>>>Over>>>>>",
                                    giver, Util.jsonFormat(tmpJson)));

                    return result;
                } else {
                    // For skipped bodies only the media type, or "Undefined", is logged as a small
                    // JSON object.
                    final String tmpJson = String.format("{\"MediaType\":\"%s\"}",
                            responseBody.contentType() == null
                                    ? "Undefined"
                                    : responseBody.contentType().toString());
                    Util.longLogDebug(TAG_LOG,
                            String.format(Locale.CHINA,
                                    "Response JSON On " +
                                            "%s:\n\n" +
                                            "%s\n\n" +
                                            ">>>>>Over>>>>>Over" +
                                            ">>>>>", giver,
                                    Util.jsonFormat(tmpJson)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

        return null;
    }

    /**
     * Response body whose metadata is delegated to the original body while its data comes from an
     * in-memory copy. This lets the caller read a body the interceptor already consumed.
     */
    private static class ForwardingResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final BufferedSource mInterceptedSource;

        private ForwardingResponseBody(final ResponseBody body, final InputStream opt) {
            mBody = body;
            // Buffered once here, so source() returns the same source on every call and the bytes
            // can be read through it only once.
            mInterceptedSource = Okio.buffer(Okio.source(opt));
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

    private static class Util {
        private static void closeQuietly(OutputStream output) {
            if (output == null) return;
            try {
                output.close();
            } catch (IOException ioe) {
                // ignore
            }
        }

        /**
         * Returns the byte count, or -1 when it exceeds Integer.MAX_VALUE.
         */
        private static int copy(InputStream input, OutputStream output) throws IOException {
            long count = copyLarge(input, output);
            return count > Integer.MAX_VALUE ? -1 : (int) count;
        }

        /**
         * Reads until the stream reports -1 at end of data, writing each chunk of up to 4096
         * bytes; neither stream is closed here.
         */
        private static long copyLarge(InputStream input, OutputStream output) throws IOException {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            long count = 0;
            int n;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                count += n;
            }
            return count;
        }

        /**
         * Pretty-prints a JSON object or array with 4-space indentation and strips every
         * backslash, which removes escapes such as "\/" from the output. Input starting with
         * neither '{' nor '[' returns null. A parse error logs the exception and returns the
         * tab-indented result of jsonFormatManual instead.
         */
        private static String jsonFormat(String string) {
            String jsonFormat = null;
            try {
                if (string.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(string);
                    jsonFormat = jsonObject.toString(4);
                } else if (string.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(string);
                    jsonFormat = jsonArray.toString(4);
                }

                if (!TextUtils.isEmpty(jsonFormat)) {
                    jsonFormat = jsonFormat.replace("\\", "");
                }
            } catch (JSONException e) {
                jsonFormat = jsonFormatManual(string);
                Log.e("OkHttp", e.getMessage(), e);
            }
            return jsonFormat;
        }

        /**
         * Indents text character by character without parsing. '{' and '[' end the line and add a
         * tab level, '}' and ']' go on a new line one level lower, and ',' starts a new line only
         * after '}', ']' or '"'. Example: {"a":1,"b":"x"} becomes "{", then one tabbed line
         * "a":1,"b":"x" with no break after the 1, then "}". Brackets inside string values are
         * treated as structure too.
         */
        private static String jsonFormatManual(String json) {
            StringBuilder jsonFormatStr = new StringBuilder(json.length());
            char last = '*';//用来保存前一个字符
            char mCurrentChar;
            int level = 0;
            for (int index = 0; index < json.length(); index++) {
                mCurrentChar = json.charAt(index);
                // Indentation is added lazily, at the first character written after a line break.
                if (level > 0 && '\n' == jsonFormatStr.charAt(jsonFormatStr.length() - 1)) {
                    jsonFormatStr.append(getLevelStr(level));
                }
                switch (mCurrentChar) {
                    case '{':
                    case '[':
                        jsonFormatStr.append(mCurrentChar).append("\n");
                        level++;
                        break;
                    case ',':
                        jsonFormatStr.append(mCurrentChar)
                                .append(appendShifter(last));
                        break;
                    case '}':
                    case ']':
                        jsonFormatStr.append("\n");
                        level--;
                        jsonFormatStr.append(getLevelStr(level));
                        jsonFormatStr.append(mCurrentChar);
                        break;
                    default:
                        jsonFormatStr.append(mCurrentChar);
                        break;
                }

                last = mCurrentChar;
            }

            return jsonFormatStr.toString();
        }

        /**
         * Gives the line break written after a comma, chosen by the character that preceded it.
         */
        private static String appendShifter(char last) {
            switch (last) {
                case '}':
                case ']':
                case '\"':
                    return "\n";
                default:
                    return "";
            }
        }

        /**
         * Returns level tab characters; zero or negative levels give an empty string.
         */
        private static String getLevelStr(int level) {
            StringBuilder levelStr = new StringBuilder(level + 16);
            for (int levelI = 0; levelI < level; levelI++) {
                levelStr.append("\t");
            }
            return levelStr.toString();
        }

        /**
         * 打印非常长的Log日志文本
         * 分割并循环打印
         *
         * @param tag  log Tag
         * @param json the string need to print.
         */
        private static void longLogDebug(String tag, @NonNull String json) {
            // Text over 3072 characters is emitted in pieces, each cut at the last newline within
            // its first 3072 characters. Example: for 5000 characters whose last newline in that
            // window is at index 3000, characters 0–2999 are logged. The next piece is "\n" +
            // characters 3000–3071 + characters 3072–4999, 2001 characters, which is logged whole.
            try {
                int count = 0;
                while (json.length() > 3072) {
                    StringBuilder sb = new StringBuilder(json);
                    String[] indexArray = findLastValidReIndex(sb.substring(0, 3072));
                    Log.d(tag, indexArray[0]);
                    json = "\n" +
                            indexArray[1] +
                            sb.delete(0, 3072);

                    count++;
                    // Every 100 pieces the thread sleeps 32 ms so logcat can keep up; noteSlowCall
                    // reports this delay to StrictMode.
                    if (count % 100 == 0) {
                        StrictMode.noteSlowCall("wait to flush logcat");
                        SystemClock.sleep(32);
                    }
                }
                Log.d(tag, json);
            } catch (Exception e) {
                // Any exception is logged rather than thrown, so logging never fails the network
                // call.
                Log.e(tag, e.getMessage(), e.getCause());
            }
        }

        /**
         * 找到最后一个'\n'的index,以防截取数据时字符分割
         *
         * @param string 要打印的String
         * @return [0]从开始到actionEnd的String和[1]从actionEnd到最后的String
         */
        private static String[] findLastValidReIndex(String string) {
            // A newline at index 0 or 1 counts as none, so [0] is the whole string and [1] is
            // empty. Otherwise [1] begins with the newline character itself.
            String[] actionResult = new String[2];
            int endIndex = string.length();
            StringBuilder sb = new StringBuilder(string);
            int actionEnd = sb.lastIndexOf("\n");
            if (actionEnd == 1 || actionEnd == 0) {
                actionEnd = endIndex;
            }
            actionResult[1] = (actionEnd == -1 || actionEnd == endIndex) ?
                    "" : sb.substring(actionEnd);
            actionResult[0] = (actionEnd == -1 || actionEnd == endIndex) ?
                    string : sb.delete(actionEnd, endIndex).toString();
            return actionResult;
        }

        /**
         * Returns true if {@code buffer} is likely to contain human-readable text.
         */
        private static boolean isPlaintext(Buffer buffer) {
            try {
                Buffer prefix = new Buffer();
                // At most the first 64 bytes are copied, leaving the original buffer unread.
                long byteCount = buffer.size() < 64 ? buffer.size() : 64;
                buffer.copyTo(prefix, 0, byteCount);
                // At most 16 code points are checked; a shorter body passes once the prefix is
                // exhausted.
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
                return false; // Truncated UTF-8 sequence.
            }
        }
    }

}
