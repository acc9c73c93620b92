package com.lanvitor.android.rxvm.contract;

/**
 * Supplies an instance of T each time it is asked.
 */
public interface Creator<T> {
    /**
     * @return the desired instance
     */
    T get();
}
