/*
 * Describes one routable method: its owning module, two types, an async flag, a name and an
 * ordered, unmodifiable parameter list, with invoke left to subclasses. IntentRouteMethod and
 * RouteModule.declareMethod pass a class of their own into the returnType slot and the declared
 * result type into genericType. RouteParam holds each parameter's name, type and optional flag,
 * and both classes render a signature-like text in toString.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class RouteMethod implements Invocable {

    private final RouteModule module;
    private final boolean isAsync;
    private final Type returnType;
    private final Type genericType;
    private final String name;
    private final List<RouteParam> params;

    private static String getTypeName(Type type) {
        return type instanceof Class ? ((Class) type).getName() : type.toString();
    }

    /**
     * For a non-Class type, keeps the text after its last '.', or all of it when there is no dot.
     */
    private static String getSimpleTypeName(Type type) {
        if (type instanceof Class) {
            return ((Class) type).getSimpleName();
        } else {
            String typeName = type.toString();
            int index = typeName.lastIndexOf('.');
            return index >= 0 ? typeName.substring(index + 1) : typeName;
        }
    }

    public RouteMethod(RouteModule module, Class returnType, boolean isAsync, Class genericType, String name, RouteParam... params) {
        this(module, (Type) returnType, isAsync, (Type) genericType, name, params);
    }

    public RouteMethod(RouteModule module, Type returnType, boolean isAsync, Type genericType, String name, RouteParam... params) {
        this.module = module;
        this.returnType = returnType;
        this.isAsync = isAsync;
        this.genericType = genericType;
        this.name = name;
        // A null parameter array becomes an empty list, so getParams never returns null.
        this.params = Collections.unmodifiableList(Arrays.asList(params == null ? RouteParam.EMPTY : params));

    }

    public final RouteModule getModule() {
        return module;
    }

    public final Type getReturnType() {
        return this.returnType;
    }

    public final boolean isAsync() {
        return isAsync;
    }

    public final String getName() {
        return name;
    }


    @NonNull
    public final Type getGenericType() {
        return genericType;
    }

    @NonNull
    public final List<RouteParam> getParams() {
        return params;
    }

    /**
     * A linear scan that returns the first parameter whose name equals the argument, or null.
     * Unnamed parameters have the name "", so findParam("") finds the first of them.
     */
    public RouteParam findParam(String name) {
        int length = params.size();
        for (int i = 0; i < length; i++) {
            if (params.get(i).getName().equals(name)) {
                return params.get(i);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For example, module mod with return type Integer, generic type String and name get gives
        // "@mod(java.lang.Integer)" on one line and "String get(int a,@IsOptional String b);" on
        // the next.
        sb.append("@").append(module.getModuleName())
                .append('(').append(getTypeName(returnType)).append(")\n");
        sb.append(getSimpleTypeName(genericType)).append(' ')
                .append(name).append('(');
        for (RouteParam param :
                params) {
            sb.append(param.toString()).append(',');
        }
        // Removes the trailing comma after the last parameter; with no parameters nothing is
        // removed, which gives "name();".
        if (params.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.append(");").toString();
    }

    @Override
    public abstract Object invoke(@NonNull Map<String, Object> args);

    public static final class RouteParam {
        public static final RouteParam[] EMPTY = new RouteParam[0];

        /**
         * Creates an unnamed, required parameter.
         */
        public static RouteParam of(Type type) {
            return new RouteParam("", type, false);
        }

        private final String name;
        private final Type type;
        private final boolean optional;

        public RouteParam(String name, Class type, boolean optional) {
            this(name, (Type) type, optional);
        }

        public RouteParam(String name, Type type, boolean optional) {
            // A null name becomes "", so findParam can safely call equals on every name.
            this.name = name == null ? "" : name;
            this.type = type;
            this.optional = optional;
        }

        public String getName() {
            return name;
        }

        public Type getType() {
            return type;
        }

        public boolean isOptional() {
            return optional;
        }

        @Override
        public String toString() {
            // An unnamed parameter prints its type name in lower case as its name; for example,
            // type Integer gives "Integer integer".
            String typeName = getSimpleTypeName(type);
            return new StringBuilder()
                    .append(optional ? "@IsOptional " : "")
                    .append(typeName)
                    .append(' ')
                    .append(name.length() == 0 ? typeName.replace('.', '_').toLowerCase(Locale.US) : name)
                    .toString();
        }
    }
}
