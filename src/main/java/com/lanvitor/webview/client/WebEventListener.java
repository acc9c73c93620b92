/*
 * Five page-load callbacks. A caller that needs only some of them can extend WebEventAdapter.
 */
package com.lanvitor.webview.client;

/** The page's load events, as JockeyWebView passes them on. */
public interface WebEventListener {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedTitle(String title);

    void onProgressChanged(int newProgress);
}
