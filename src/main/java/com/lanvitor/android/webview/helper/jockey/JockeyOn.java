/*
 * Registers a handler for a named bridge event. The payload map is converted to the TypeHandler's
 * declared type argument and passed on, together with the completion listener, inside a
 * ResponseWrapper, so the handler can answer the page.
 */
package com.lanvitor.android.webview.helper.jockey;

import com.jockey.Jockey;
import com.jockey.JockeyHandler;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.helper.TypeHandler;
import com.lanvitor.android.webview.helper.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class JockeyOn<T> implements JockeyBinding {

    private String name;
    private TypeHandler<T> handler;

    public JockeyOn(String name, TypeHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    @Override
    public void bind(Jockey jockey) {
        jockey.on(name, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> map, OnCompletedListener complete) {
                Type type = handler.getType();
                ResponseWrapper wrapper;
                // The map is passed unchanged only when the type argument is exactly the map's
                // runtime class. Otherwise it is turned into JSON text and parsed by Gson into the
                // declared type.
                if (map.getClass() == type) {
                    wrapper = new ResponseWrapper<>(map, complete);
                } else {
                    String json = new JSONObject(map).toString();
                    Object response = JsonUtils.getGson().fromJson(json, type);
                    wrapper = new ResponseWrapper<>(response, complete);
                }
                handler.handle(wrapper);
            }
        });
    }
}
