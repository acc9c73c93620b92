/*
 * A generic factory with one method that yields a new T on each call.
 */
package com.lanvitor.android.utils;

/**
 * 创建一个T类型的对象
 */
public interface Instantiator<T> {
    T newInstance();
}
