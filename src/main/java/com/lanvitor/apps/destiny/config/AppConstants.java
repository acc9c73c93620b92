/*
 * Compile-time string constants for app keys, platform, version tag, push and share keys and the
 * web base address, read statically by other code.
 */
package com.lanvitor.apps.destiny.config;

public class AppConstants {

    public final static String APP_KEY = "";
    public final static String APP_SECRET = "";
    public final static String PLATFORM = "";

    public final static String VERSION_TAG = "";

    public static final String PUSH_KEY = "";
    public static final String SHARE_KEY = "";
    public static final String BASE_URL = "https://m.carmall.example";

}
