/*
 * Declares a source of extra request headers, chosen per url.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.headers;

import java.util.Map;

/**
 * Extra request headers for a url the proxy fetches.
 */
public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
