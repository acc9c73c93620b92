/*
 * The contract of the page bridge, implemented by JockeyImpl. Calls go in this order: configure
 * the web view, optionally set the client that receives other navigations, then register handlers
 * with on. Page events and answers reach the app only through a web view that was configured.
 */
package com.jockey;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The native side of the page bridge (a modified JockeyJS). The page and the app exchange events:
 * <ul>
 * <li>page to app: the page navigates to {@code jockey://<type>/<id>?<json payload>}; the handler
 * registered with {@link #on} runs and its answer goes back as
 * {@code javascript:Jockey.triggerCallback("<id>", <json>)};</li>
 * <li>app to page: {@link #send} loads {@code javascript:Jockey.trigger("<type>", <id>, <json>)};
 * the page answers with {@code jockey://__callback/<id>?<json>}, which reaches the
 * {@link JockeyCallback} given to send.</li>
 * </ul>
 */
public interface Jockey {

    /**
     * There is one handler per type; registering the same type again replaces the earlier handler.
     */
    void on(String type, JockeyHandler handler);

    void off(String type);

    void send(String type, WebView webView);

    void send(String type, WebView webView, Object payload);

    void send(String type, WebView webView, JockeyCallback complete);

    void send(String type, WebView webView, Object payload, JockeyCallback complete);

    /** The client that gets every call the bridge does not take itself. */
    void setWebViewClient(WebViewClient client);

    /** Puts the bridge between the web view and its client. */
    void configure(WebView webView);

    void setOnInterceptEventListener(OnInterceptEventListener listener);

    /** Asked for an event that has no handler yet; it may register one, and says whether it did. */
    interface OnInterceptEventListener {
        /**
         * JockeyImpl ignores the returned flag and looks the handler up again after the call.
         */
        boolean onIntercept(String event);
    }
}
