/*
 * Base for callbacks that need the runtime type of their type argument, so JSON payloads can be
 * converted to it before handle is called.
 */
package com.lanvitor.android.webview.helper;

import com.lanvitor.android.webview.ResponseWrapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeHandler<T> {

    /**
     * Reads the argument from the direct superclass, so the handler must be a subclass, usually
     * anonymous, that names a concrete type; a raw subclass makes the cast throw
     * ClassCastException.
     */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        ParameterizedType type = (ParameterizedType) superclass;
        return type.getActualTypeArguments()[0];
    }

    public abstract void handle(ResponseWrapper<T, Object> wrapper);
}
