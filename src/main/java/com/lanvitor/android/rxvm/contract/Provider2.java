package com.lanvitor.android.rxvm.contract;

/**
 * @param <T> the type of the provided object
 */
public interface Provider2<T> {
    /**
     * Provides a reference to the requested object
     *
     * @return a reference to the requested object
     */
    T get();
}
