/*
 * Lets a host expose a bridge class and register named handlers, plain or async, that take a Map
 * payload and return an Object.
 */
package com.lanvitor.android.webview.component;

import com.lanvitor.android.webview.ResponseWrapper;

import java.util.Map;

public interface JsBridgeComponent extends BaseComponent {

    Class<?> getBridgeClass();

    void registerHandler(String handlerName, ResponseWrapper<Map, Object> handler);

    void registerAsyncHandler(String handlerName, ResponseWrapper<Map, Object> handler);
}
