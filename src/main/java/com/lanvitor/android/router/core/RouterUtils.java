/*
 * Provides static helpers for the router: null-or-empty and null-tolerant equality checks,
 * resolving a reflective Type to the Class it erases to, and copying a parameter map without the
 * router's reserved keys.
 */
package com.lanvitor.android.router.core;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

public class RouterUtils {
    static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            // Original type is a Class, therefore no parameter type.
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (!(rawType instanceof Class)) {
                throw new IllegalArgumentException();
            }
            return (Class<?>) rawType;
        } else if (type instanceof GenericArrayType) {
            // A generic array's class comes from building a zero-length array of the component's
            // raw class, so List<String>[] gives List[].class.
            return Array.newInstance(getRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else if (type instanceof TypeVariable) {
            return Object.class;
        } else if (type instanceof WildcardType) {
            // Type variables give Object, ignoring their bounds, and wildcards give their first
            // upper bound: "? extends Number" gives Number, while "? super Integer" reports
            // Object.
            return getRawClass(((WildcardType) type).getUpperBounds()[0]);
        } else {
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + className);
        }
    }

    // copy of the params without the router's reserved keys
    static Map<String, Object> removeReserved(Map<String, Object> proxy) {
        // The copy is a HashMap, which allows the null key removed next, and the removals leave
        // the caller's map unchanged.
        Map<String, Object> map = new HashMap<String, Object>(proxy);
        map.remove(null);
        map.remove("__RouterId__");
        map.remove(Router.Param.Context);
        map.remove("_AllParams_");
        return map;
    }
}
