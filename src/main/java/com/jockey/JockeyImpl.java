package com.jockey;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.jockey.util.JockeyUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge of one web view: the handlers of the page's events, the callbacks waiting for the
 * page's answers, and the client that takes the {@code jockey://} navigations (see {@link Jockey}).
 */
public class JockeyImpl implements Jockey {

    static final String SCHEME = "jockey";
    /**
     * The host of a page's answer to an event the app sent.
     */
    static final String CALLBACK_TYPE = "__callback";

    private final Map<String, JockeyHandler> handlers = new HashMap<>();
    /**
     * An entry leaves only when the page answers, so an event the page never answers keeps its
     * callback.
     */
    private final Map<Integer, JockeyCallback> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids start at 1: the first send uses 1 and the next uses 2.
     */
    private int messageCount;
    private WebViewClient delegate;
    private OnInterceptEventListener interceptListener;

    /**
     * Makes a new, unshared bridge on every call.
     */
    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @Override
    public void on(String type, JockeyHandler handler) {
        handlers.put(type, handler);
    }

    @Override
    public void off(String type) {
        handlers.remove(type);
    }

    @Override
    public void send(String type, WebView webView) {
        send(type, webView, null, null);
    }

    @Override
    public void send(String type, WebView webView, Object payload) {
        send(type, webView, payload, null);
    }

    @Override
    public void send(String type, WebView webView, JockeyCallback complete) {
        send(type, webView, null, complete);
    }

    @Override
    public void send(String type, WebView webView, Object payload, JockeyCallback complete) {
        // With no web view, nothing is sent, no id is used and the callback is not kept.
        if (webView == null) {
            return;
        }
        int id = ++messageCount;
        if (complete != null) {
            callbacks.put(id, complete);
        }
        // Example: the first send of type "ready" with a callback stores that callback under 1. It
        // then runs Jockey.trigger with the JSON-encoded type, 1, and the payload's JSON.
        String script = "Jockey.trigger(" + JockeyUtil.toJson(type) + ", " + id + ", " + payloadJson(payload) + ")";
        JockeyUtil.log("send " + script);
        runScript(webView, script);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.delegate = client;
    }

    @Override
    public void configure(WebView webView) {
        // Replaces the web view's client, so a later setWebViewClient call on the web view itself
        // would remove the bridge.
        webView.setWebViewClient(new BridgeClient());
    }

    @Override
    public void setOnInterceptEventListener(OnInterceptEventListener listener) {
        this.interceptListener = listener;
    }

    private static String payloadJson(Object payload) {
        // Null, strings, maps and iterables go through JockeyUtil.toJson; any other object is
        // serialized field by field by a new Gson.
        if (payload == null || payload instanceof String || payload instanceof Map || payload instanceof Iterable) {
            return JockeyUtil.toJson(payload);
        }
        return new Gson().toJson(payload);
    }

    private void runScript(final WebView webView, final String script) {
        // WebView must be used from the main thread, so a call from any other thread posts the
        // load there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl("javascript:" + script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + script);
                }
            });
        }
    }

    /** A {@code jockey://<type>/<id>?<json>} navigation of the page. */
    void receive(final WebView webView, String url) {
        Uri uri = Uri.parse(url);
        String type = uri.getHost();
        String path = uri.getPath();
        String query = uri.getEncodedQuery();
        // The path "/7" gives id "7". Every slash is dropped, so "/1/2" gives "12".
        final String id = path == null ? "" : path.replace("/", "");
        // The encoded query is decoded once before JockeyUtil.parse reads it as the payload.
        Map<Object, Object> payload = JockeyUtil.parse(query == null ? null : Uri.decode(query));
        JockeyUtil.log("receive " + type + " " + id + " " + payload);
        if (CALLBACK_TYPE.equals(type)) {
            try {
                // Removing the entry makes a repeated answer with the same id do nothing. An id
                // that is not a number is logged and dropped.
                JockeyCallback callback = callbacks.remove(Integer.parseInt(id));
                if (callback != null) {
                    callback.call(payload);
                }
            } catch (NumberFormatException e) {
                JockeyUtil.log("bad callback id " + id);
            }
            return;
        }
        if (type == null) {
            return;
        }
        // The listener may register a handler for this type; the map is read again below, whatever
        // the listener returns.
        if (!handlers.containsKey(type) && interceptListener != null) {
            interceptListener.onIntercept(type);
        }
        JockeyHandler handler = handlers.get(type);
        if (handler == null) {
            JockeyUtil.log("no handler for " + type);
            return;
        }
        handler.perform(payload, new JockeyHandler.OnCompletedListener() {
            @Override
            public void onCompleted(String json) {
                // The id and the answer go back as JSON string literals. Id 7 with answer {"a":1}
                // runs Jockey.triggerCallback("7", "{\"a\":1}"), and a null answer sends null.
                runScript(webView, "Jockey.triggerCallback(" + JSONObject.quote(id) + ", " + (json == null ? "null" : JSONObject.quote(json)) + ")");
            }
        });
    }

    private class BridgeClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith(SCHEME + "://")) {
                receive(view, url);
                return true;
            }
            // Without a delegate, returning false lets the web view load the URL itself.
            return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (delegate != null) {
                delegate.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (delegate != null) {
                delegate.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (delegate != null) {
                delegate.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (delegate != null) {
                delegate.onReceivedSslError(view, handler, error);
            } else {
                // With no delegate, an SSL error cancels the load.
                handler.cancel();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null lets the web view fetch the resource as usual.
            return delegate != null ? delegate.shouldInterceptRequest(view, url) : null;
        }
    }
}
