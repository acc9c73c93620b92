/*
 * Contract between a queue that gathers items and a listener that processes batches and schedules
 * retries; a retry arrives back as enqueue with a null item.
 */
package com.lanvitor.android.utils.transformhelper;

/**
 * 用于保存ViewTask，并提供回调功能
 *
 * @param <T>
 */
public interface BatchQueue<T> {

    void enqueue(T item, Listener<T> listener);

    interface Listener<T> {

        void processBatch(T[] items);

        /**
         * 延迟delay毫秒后以null再次调用enqueue，开始新一轮处理
         *
         * @param delay
         */
        void retryAfter(long delay);

        /**
         * 是否有未完成的retry请求
         */
        boolean hasPending();

    }

}
