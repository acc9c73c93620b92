/*
 * Single-method contract: transform() takes no arguments and returns the converted value.
 */
package com.lanvitor.android.rxvm.contract;

/**
 * 转换器，能将实现该接口的类转换为 T
 *
 */
public interface Transformable2<T> {
    T transform();
}
