/*
 * Declares one method, transform, which takes no input and returns a T.
 */
package com.lanvitor.android.rxvm2.contract;

/**
 * 转换器
 */
public interface Transformer<T> {
    T transform();
}
