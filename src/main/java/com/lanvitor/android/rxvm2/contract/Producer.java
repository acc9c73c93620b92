/*
 * Declares one no-argument method, produce, which returns a value of type T.
 */
package com.lanvitor.android.rxvm2.contract;

/**
 * 生产者
 */
public interface Producer<T> {
    T produce();
}
