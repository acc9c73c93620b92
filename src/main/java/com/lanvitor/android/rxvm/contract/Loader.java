/*
 * Contract for a supplier whose get() returns a value of type T.
 */
package com.lanvitor.android.rxvm.contract;

public interface Loader<T> {
    T get();
}
