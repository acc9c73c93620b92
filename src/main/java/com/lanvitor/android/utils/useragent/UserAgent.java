/*
 * Builds the user agent strings the app sends and signs query parameters. init must run first: it
 * keeps the Application used by getFullUserAgent, passes its PackageManager to AppPackageInfo for
 * the package lookups in getBaseUserAgent, and writes the app name and version into defaultParams.
 * The base string joins defaultParams as key/value pairs, and the full string puts the WebView
 * agent in front of it. Both are built once under the class lock and cached until resetCache, so
 * later edits to defaultParams show only after a reset.
 */
package com.lanvitor.android.utils.useragent;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class UserAgent
{
    /**
     * Shared and mutable; being a HashMap, its pairs appear in the built string in hash order, not
     * insertion order. AppName and AppVersion start null so they are left out until init sets
     * them.
     */
    public static final Map<String, String> defaultParams = new HashMap<>();
    static
    {
        defaultParams.put("Platform", "Android");
        defaultParams.put("Jockey", "true");
        defaultParams.put("OSVersion", Build.VERSION.RELEASE);
        defaultParams.put("Device", Build.MODEL);
        defaultParams.put("DalvikVersion", System.getProperty("java.vm.version"));
        defaultParams.put("AppName", null);
        defaultParams.put("AppVersion", null);
    }

    /**
     * @return Get system default UserAgent in runtime with WebView
     * Check for Android >= 4.2 (17), for older Android <= 4.1 (16), use custom method
     */
    static String getUserAgent( Context context ) {
        // On the older-platform path every failure ends here as an empty string rather than null
        // or an exception.
        String userAgent = "";
        // API 17 and up have a public static getter; below that the hidden WebSettings constructor
        // is reached by reflection.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // WebSettings.getDefaultUserAgent(context); (API added in 17)
            userAgent = DefaultAgentProvider.getDefaultUserAgent(context);
        }else {
            try {
                // NewInstance a WebSettings obj with context and null WebView
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                // Needed to invoke a non-public constructor; the finally block clears the flag
                // again even if newInstance throws.
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    userAgent = settings.getUserAgentString();
                }
                finally {
                    constructor.setAccessible(false);
                }
            }catch(Exception e){
                // Any reflection failure, such as a missing constructor or an invocation error,
                // lands here, and userAgent is reset so no partial value is kept.
                System.err.println("API level: " + android.os.Build.VERSION.SDK_INT+ ", error: " + e);
                userAgent = "";

                // create WebView to get UA string
                try {
                    WebView webview = new WebView(context);
                    userAgent = webview.getSettings().getUserAgentString();
                    webview.destroy();
                } catch (Exception ex) {
                    // If the string was read before the exception (for example destroy() threw),
                    // that value is still returned.
                    if (userAgent.isEmpty()){
                        System.err.println("Can't create WebView instance to get UA");
                    }
                    else{
                        System.err.println("Got UA, but something was wrong: " + ex);
                    }
                }
            }
        }
        return userAgent;
    }

    /**
     * @return Get System Properties UserAgent
     */
    static String getSystemUserAgent(){
        // System.getProperty returns null when the property is unset.
        return System.getProperty("http.agent");
    }

    /**
     * Each non-null entry becomes key/encodedValue, joined by single spaces: Platform=Android and
     * Jockey=true give "Platform/Android Jockey/true" in map order. Keys are written as they are.
     */
    private static String buildUserAgentString(Map<String, String> params) {
        final StringBuilder ua = new StringBuilder();

        for (Map.Entry<String, String> param : params.entrySet())
        {
            String key = param.getKey();
            String value = param.getValue();

            if (value != null) { // skip null value to avoid left dangling slash and space
                ua.append(key).append("/").append(encodeValue(value)).append(' ');
            }
        }

        // Trimming only when something was appended keeps an all-null map from causing an index
        // error; it yields "".
        if (ua.length() > 0) {
            ua.deleteCharAt(ua.length() - 1); // remove final space
        }

        return ua.toString();
    }

    private static String encodeValue(String value) {
        // Slash and space separate keys from values and pairs from each other, so they are swapped
        // for '+' first; URLEncoder then writes each of those '+' as %2B, so "1.0 beta" becomes
        // "1.0%2Bbeta" at this step.
        String result = value.replaceAll("[/ ]", "+");

        try {
            result = URLEncoder.encode(result, "UTF-8").replaceAll("", "+");
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * Give up the control characters, but allow TAB character Replace the specified <code>replace</code> character
     * string <code>src</code> The character in   * will be replaced by <code>replaceWith</code> character string
     *
     * @param src   Character strings processed
     * @param replaceWith  to replace the character strings
     * @return Character string obtained after processing
     */
    private static String replaceControlChars(String src, char replaceWith) {
        // Stays null while no character needs replacing, so a clean input is returned as the same
        // string without copying.
        StringBuilder buf = null;
        int len = src.length();
        for (int i = 0; i < len; i++) {
            char ch = src.charAt(i);

            // Matches C0 controls except tab (9), plus DEL and every char from 0x7F up, which
            // includes all non-ASCII text: "é" (0xE9) is replaced too.
            if (((ch <= 0x1F) && (ch != 9)) || (ch >= 0x7F)) {
                // initialized StringBuilder
                if (buf == null) {
                    buf = new StringBuilder(src.length());
                    // On the first match, copy the untouched prefix so characters before index i
                    // are kept.
                    buf.append(src.substring(0, i));
                }

                if (ch > 0) {
                    buf.append(replaceWith);
                }
            } else if (buf != null) {
                buf.append(ch);
            }
        }

        return (buf == null ? src : buf.toString());
    }



    /**
     * getFullUserAgent passes this as the Context, so it is null if init has not run.
     */
    private static Application application;

    public static void init(Application application, String appName, String appVersion) {
        UserAgent.application = application;

        AppPackageInfo.setPackageManager(application.getPackageManager());

        defaultParams.put("AppName", appName);
        defaultParams.put("AppVersion", appVersion);
    }

    private static String cachedUserAgent;

    public static String getBaseUserAgent() {
        String userAgent = cachedUserAgent;
        if (userAgent == null) {
            // The unlocked read is the fast path; reading again under the lock lets only one
            // thread build the string and mutate defaultParams.
            synchronized (UserAgent.class) {
                userAgent = cachedUserAgent;
                if (userAgent == null) {
                    // forPackage swallows lookup errors and returns null, so each entry is added
                    // only when the package is installed; the first value is
                    // versionName.versionCode, e.g. "8.0.1.1960" for name 8.0.1 and code 1960.
                    AppPackageInfo weixinPackage = AppPackageInfo.forPackage("com.tencent.mm");
                    if (weixinPackage != null) {
                        defaultParams.put("", weixinPackage.getVersionName() + "." + weixinPackage.getVersionCode());
                    }

                    AppPackageInfo alipayPackage = AppPackageInfo.forPackage("com.eg.android.AlipayGphone");
                    if (alipayPackage != null) {
                        defaultParams.put("", alipayPackage.getVersionName());
                    }

                    userAgent = buildUserAgentString(defaultParams);
                    cachedUserAgent = userAgent;
                }
            }
        }

        return userAgent;
    }



    /**
     * Result is epoch seconds, then a check digit, then the two numbers of a randomly chosen band.
     * r picks among 2 × bands.length cases: the lower half uses a band as stored, the upper half
     * the same band swapped. For band {12, 5}: (12+5)%10 = 7, giving seconds + "7125", or seconds
     * + "7512" when swapped.
     */
    public static String generateNonce() {
        int[][] bands = {};

        int size = bands.length * 2;

        int[] band;
        int r = new Random().nextInt(size);
        if (r < bands.length) {
            band = bands[r];
        } else {
            band = bands[r - bands.length];
            // The swap writes into the band array itself; bands is a new local array on each call,
            // so nothing carries over.
            int t = band[0];
            band[0] = band[1];
            band[1] = t;
        }

        return String.valueOf(System.currentTimeMillis() / 1000) + String.valueOf((band[0] + band[1]) % 10)
                + String.valueOf(band[0]) + String.valueOf(band[1]);
    }

    public static String signUrl(String baseUrl, String queryString) {
        String nonce = generateNonce();

        // The TreeMap from parseQuery keeps keys sorted, so the same parameters in any input order
        // give the same string to digest.
        Map<String, List<String>> params = parseQuery(queryString, true);
        params.put("", Collections.singletonList(nonce));

        String qs = buildQuery(params, false);

        String sign = "1" + UserAgent.HexDigest.digestHex(qs.getBytes(Charset.forName("UTF-8")));

        return baseUrl + "" + nonce + "" + sign;
    }

    /**
     * Splits on '&' and on the first '=' only: "a=b=c" gives key a, value "b=c". A pair without
     * '=' gets a null value; empty pairs from "&&" are skipped; repeated keys collect their values
     * in order. Only values are decoded, never keys.
     */
    private static TreeMap<String, List<String>> parseQuery(String qs, boolean decode) {
        if (qs == null || qs.length() == 0) {
            return new TreeMap<>();
        }

        final String[] pairs = qs.split("&");
        final TreeMap<String, List<String>> params = new TreeMap<>();

        for (final String pair : pairs) {
            if (pair.length() == 0) {
                continue;
            }

            final String key;
            final String value;

            int j = pair.indexOf("=");
            if (j < 0) {
                key = pair;
                value = null;
            } else {
                key = pair.substring(0, j);
                value = pair.substring(j + 1);
            }

            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            }

            try {
                String decodedValue = null;

                if (value != null) {
                    decodedValue = decode ? URLDecoder.decode(value, "UTF-8") : value;
                }

                values.add(decodedValue);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 must be supported by every Java runtime, so this branch is not reached in
                // practice.
                throw new RuntimeException("should never happen", e);
            }
        }

        return params;
    }

    /**
     * Reverses parseQuery: each value gives key=value, a null value gives the bare key, and pairs
     * are joined by '&'. A null list is skipped and an empty list adds nothing.
     */
    private static String buildQuery(Map<String, List<String>> params, boolean encode) {
        final StringBuilder qs = new StringBuilder();

        for (final Map.Entry<String, List<String>> entry : params.entrySet()) {
            List<String> values = entry.getValue();

            if (values == null) {
                continue;
            }

            for (final String value : values) {
                try {
                    qs.append(entry.getKey());

                    if (value != null) {
                        qs.append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
                    }

                    qs.append('&');
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("should never happen", e);
                }
            }
        }

        if (qs.length() > 0) {
            qs.deleteCharAt(qs.length() - 1); // remove final '&'
        }

        return qs.toString();
    }



    /**
     * Keeps the API 17 call in a separate class whose method is invoked only on the branch that
     * checked the API level.
     */
    private static class DefaultAgentProvider {

        static String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }
    }

    private static String cachedFullAgent;

    /**
     * @return the WebView user agent with control characters replaced, followed by the base user agent
     */
    public static String getFullUserAgent() {
        String fullAgent = cachedFullAgent;
        if (fullAgent == null) {
            // getBaseUserAgent is called while this lock is held; Java monitors are reentrant, so
            // its own synchronized block does not block.
            synchronized (UserAgent.class) {
                fullAgent = cachedFullAgent;
                if (fullAgent == null) {
                    String defaultUA = UserAgent.getUserAgent(application);
                    // The WebView part is reduced to tab and printable ASCII before the base agent
                    // is appended after one space.
                    fullAgent = replaceControlChars(defaultUA, '?') + " " + getBaseUserAgent();
                    cachedFullAgent = fullAgent;
                }
            }
        }

        return fullAgent;
    }

    /**
     * Clears the cached user agent strings.
     */
    public static void resetCache() {
        // The unlocked check skips locking when nothing is cached. Clearing both makes the next
        // getFullUserAgent rebuild the base string too, but entries already put in defaultParams
        // stay.
        if (cachedUserAgent != null || cachedFullAgent != null) {
            synchronized (UserAgent.class) {
                cachedUserAgent = null;
                cachedFullAgent = null;
            }
        }
    }


    /*
      Hex encoding of message digests.
     */
    static final class HexDigest {

        private static final char[] HEX_CHARS = {};



        /**
         * null stays null and an empty array gives "". Each byte gives two chars, high nibble
         * first; masking after the shift drops sign extension, so byte 0xAB maps to indexes 10
         * then 11.
         */
        public static String toHex(byte[] bytes) {
            if (bytes == null) {
                return null;
            } else if (bytes.length == 0) {
                return "";
            } else {
                final char[] out = new char[bytes.length << 1];
                for (int i = 0; i < bytes.length; i++) {
                    out[i << 1] = HEX_CHARS[(bytes[i] >> 4) & 0x0F];
                    out[(i << 1) + 1] = HEX_CHARS[bytes[i] & 0x0F];
                }
                return String.valueOf(out);
            }
        }



        /**
         * Any failure, including an unknown algorithm name, is rethrown unchecked.
         */
        public static byte[] digest2(String hashAlgorithm, byte[] bytes) {
            try {
                MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
                return digest.digest(bytes);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }

        public static String digestHex(byte[] bytes) {
            return toHex(digest2("", bytes));
        }
    }
}
