/*
 * Route method that runs by filling an Android Intent: invoke creates an empty Intent and hands
 * it, with the context and the arguments, to invokeWithIntent. putExtras copies a map into Intent
 * extras according to each value's runtime type. A static, replaceable ExtraPutter handles values
 * that fit no typed overload.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class IntentRouteMethod extends RouteMethod {

    /**
     * The fallback stores the value's toString() as a String extra.
     */
    private static final ExtraPutter defaultPutter = new ExtraPutter() {
        @Override
        public void putExtra(Intent intent, String name, @NonNull Object value) {
            intent.putExtra(name, value.toString());
        }
    };
    private static ExtraPutter putter = defaultPutter;

    /**
     * Passing null restores the default putter, and the previous putter is returned so a caller
     * can put it back later. The putter is static, so it applies to every IntentRouteMethod at
     * once.
     */
    public static ExtraPutter setPutter(ExtraPutter putter) {
        ExtraPutter old = IntentRouteMethod.putter;
        IntentRouteMethod.putter = putter == null ? defaultPutter : putter;
        return old;
    }

    /**
     * The order of checks matters. String is tested before CharSequence, Bundle before Parcelable
     * and String[] before CharSequence[]. Serializable comes last because many earlier types are
     * also Serializable and would otherwise all take that overload. Types not listed, such as
     * Long, end up in the Serializable branch.
     */
    public static Intent putExtras(Intent intent, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry :
                params.entrySet()) {
            Object o = entry.getValue();
            if (o instanceof String) {
                intent.putExtra(entry.getKey(), (String) o);
            } else if (o instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) o);
            } else if (o instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) o);
            } else if (o instanceof Bundle) {
                intent.putExtra(entry.getKey(), (Bundle) o);
            } else if (o instanceof Parcelable) {
                intent.putExtra(entry.getKey(), (Parcelable) o);
            } else if (o instanceof CharSequence) {
                intent.putExtra(entry.getKey(), (CharSequence) o);
            } else if (o instanceof Byte) {
                intent.putExtra(entry.getKey(), (Byte) o);
            } else if (o instanceof Character) {
                intent.putExtra(entry.getKey(), (Character) o);
            } else if (o instanceof Double) {
                intent.putExtra(entry.getKey(), (Double) o);
            } else if (o instanceof Float) {
                intent.putExtra(entry.getKey(), (Float) o);
            } else if (o instanceof String[]) {
                intent.putExtra(entry.getKey(), (String[]) o);
            } else if (o instanceof CharSequence[]) {
                intent.putExtra(entry.getKey(), (CharSequence[]) o);
            } else if (o instanceof boolean[]) {
                intent.putExtra(entry.getKey(), (boolean[]) o);
            } else if (o instanceof byte[]) {
                intent.putExtra(entry.getKey(), (byte[]) o);
            } else if (o instanceof char[]) {
                intent.putExtra(entry.getKey(), (char[]) o);
            } else if (o instanceof double[]) {
                intent.putExtra(entry.getKey(), (double[]) o);
            } else if (o instanceof float[]) {
                intent.putExtra(entry.getKey(), (float[]) o);
            } else if (o instanceof int[]) {
                intent.putExtra(entry.getKey(), (int[]) o);
            } else if (o instanceof Parcelable[]) {
                intent.putExtra(entry.getKey(), (Parcelable[]) o);
            } else if (o instanceof Serializable) {
                intent.putExtra(entry.getKey(), (Serializable) o);
            } else {
                // Null values fall through every instanceof test and are skipped, so no extra is
                // written for them.
                if (o != null) {
                    putter.putExtra(intent, entry.getKey(), o);
                }
            }
        }
        // The same Intent is returned, which allows chained calls.
        return intent;
    }

    public IntentRouteMethod(RouteModule module, Class<?> invocableClazz, boolean async,
                             Type returnType, String name, RouteParam... params) {
        super(module, invocableClazz, async, returnType, name, params);
    }

    @Override
    public Object invoke(@NonNull Map<String, Object> args) {
        // The context is read from the map entry stored under the null key.
        return invokeWithIntent((Context) args.get(null), new Intent(), args);
    }

    public abstract Object invokeWithIntent(Context context, Intent intent, @NonNull Map<String, Object> args);

    public interface ExtraPutter {
        void putExtra(Intent intent, String name, @NonNull Object value);
    }
}
