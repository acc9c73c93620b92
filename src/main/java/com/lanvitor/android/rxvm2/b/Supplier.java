package com.lanvitor.android.rxvm2.b;

/**
 * 供给器
 */
public interface Supplier<T> {
    /**
     * Returns a value on each call; takes no input.
     */
    T get();
}
