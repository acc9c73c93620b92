/*
 * Declares one no-argument method, resolve, which returns a value of type T.
 */
package com.lanvitor.android.rxvm2.contract;

/**
 * 解析器
 */
public interface Resolver<T> {
    T resolve();
}
