/*
 * Contract for code that takes a name-to-value argument map and returns a result.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;

import java.util.Map;

public interface Invocable {
    Object invoke(@NonNull Map<String, Object> args);
}
