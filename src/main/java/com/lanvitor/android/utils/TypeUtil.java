/*
 * Reflection helpers for generic types. Most of them pass straight to Gson's $Gson$Types.
 * getSuperclassTypeParameter reads the type argument a subclass gives its parent, and
 * getGenericSupertype walks interfaces and then superclasses to find how rawType declares a given
 * supertype.
 */
package com.lanvitor.android.utils;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型工具，多数方法交给Gson的$Gson$Types
 */
final class TypeUtil {

    private TypeUtil() {
    }

    /**
     * 返回子类声明的父类第一个类型参数，父类没有类型参数时抛出异常
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A class whose parent is raw or Object, such as Foo extends ArrayList, fails here; Foo
        // extends Bar<List<String>> passes and gives List<String>.
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        return canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    static boolean equals(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }

    /**
     * 返回rawType继承或实现的toResolve，带着rawType为它声明的类型参数，例如
     * rawType为IntegerSet、toResolve为Set时返回Set&lt;Integer&gt;
     */
    static Type getGenericSupertype(Type context, Class<?> rawType, Class<?> toResolve) {
        if (toResolve == rawType) {
            return context;
        }
        // Direct interfaces are checked in declaration order, and the first one that is toResolve
        // or extends it decides the result, recursing into that interface.
        if (toResolve.isInterface()) {
            Class<?>[] interfaces = rawType.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (interfaces[i] == toResolve) {
                    return rawType.getGenericInterfaces()[i];
                } else if (toResolve.isAssignableFrom(interfaces[i])) {
                    return getGenericSupertype(rawType.getGenericInterfaces()[i], interfaces[i], toResolve);
                }
            }
        }
        // Interfaces are skipped here because getSuperclass on an interface returns null; for
        // classes the walk stops at Object.
        if (!rawType.isInterface()) {
            while (rawType != Object.class) {
                Class<?> rawSupertype = rawType.getSuperclass();
                if (rawSupertype == toResolve) {
                    return rawType.getGenericSuperclass();
                } else if (toResolve.isAssignableFrom(rawSupertype)) {
                    return getGenericSupertype(rawType.getGenericSuperclass(), rawSupertype, toResolve);
                }
                rawType = rawSupertype;
            }
        }
        // Falls back to the raw class; type variables are never substituted, so ArrayList to List
        // gives List<E>.
        return toResolve;
    }
}
