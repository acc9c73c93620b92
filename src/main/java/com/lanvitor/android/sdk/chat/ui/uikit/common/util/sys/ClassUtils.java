/*
 * Reflection and Gson helpers that find a plugin's entity class and fill it from string extras.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class ClassUtils {
    /**
     * The class a plugin names as its type argument (CarCardPlugin extends ImPluginAdapter of
     * ExtraEntity gives ExtraEntity); null when it names none.
     */
    public static Class getGeneric(Object object) {
        Class clazz = object.getClass();
        // Walks up from the object's class to the first superclass written with type arguments and
        // takes its first argument; implemented interfaces are not looked at.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable or a parameterized argument gives null, not its raw class.
                return argument instanceof Class ? (Class) argument : null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * The session's extras read into that class, key by field name; null without a class.
     */
    public static Object getExtraEntity(Map<String, String> extras, Class clazz) {
        if (clazz == null) {
            return null;
        }
        Gson gson = new Gson();
        // Round trip through JSON: the map becomes a JSON object of string values, then Gson fills
        // the fields whose names match the keys. Keys with no matching field are ignored.
        return gson.fromJson(gson.toJson(extras), clazz);
    }
}
