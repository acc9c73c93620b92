/*
 * Declares one no-argument method, get, which returns a value of type T.
 */
package com.lanvitor.android.rxvm2.contract;

/**
 * 供给器
 */
public interface Supplier<T> {
    T get();
}
