/*
 * Declares one no-argument method, get, which returns a value of type T.
 */
package com.lanvitor.android.rxvm2.contract;

/**
 * 提供者
 */
public interface Provider2<T> {
    T get();
}
