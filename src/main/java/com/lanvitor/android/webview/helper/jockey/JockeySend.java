/*
 * Sends a named event with a value to the page through the bridge. If a TypeHandler is given, the
 * page's reply map is converted to that handler's type argument and delivered to the handler.
 */
package com.lanvitor.android.webview.helper.jockey;

import android.webkit.WebView;

import com.jockey.Jockey;
import com.jockey.JockeyCallback;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.helper.TypeHandler;
import com.lanvitor.android.webview.helper.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class JockeySend<T, C> implements JockeyBinding {

    private String name;
    private T value;
    private TypeHandler<C> handler;
    /**
     * setWebView must be called before bind; otherwise send receives null here.
     */
    private WebView webView;

    public JockeySend(String name, T value, TypeHandler<C> handler) {
        this.name = name;
        this.value = value;
        this.handler = handler;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void bind(Jockey jockey) {
        // Without a handler the event is sent with no callback, so any reply from the page goes
        // unhandled.
        if (handler == null) {
            jockey.send(name, webView, value);
        } else {
            jockey.send(name, webView, value, new JockeyCallback() {
                @Override
                public void call(Map<Object, Object> map) {
                    Type type = handler.getType();
                    ResponseWrapper wrapper;
                    // Same conversion as in JockeyOn, but the wrapper carries no completion
                    // listener, because this call is itself the reply.
                    if (map.getClass() == type) {
                        wrapper = new ResponseWrapper<>(map);
                    } else {
                        String json = new JSONObject(map).toString();
                        Object response = JsonUtils.getGson().fromJson(json, type);
                        wrapper = new ResponseWrapper<>(response);
                    }
                    handler.handle(wrapper);
                }
            });
        }
    }
}
