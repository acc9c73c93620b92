/*
 * Converts F inputs to T outputs for views in batches. transform answers straight from the cache
 * when it holds a result and there is a callback; otherwise it wraps the request in a ViewTask and
 * gives it to the BatchQueue with a new BatchListener. When the queue releases a batch, one
 * transformBatch call runs on the shared executor, then outputs are cached and delivered on the
 * main thread, and only to a callback whose view still carries the same task.
 */
package com.lanvitor.android.utils.transformhelper;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 将F类型数据转换为T类型数据的类
 * 具有批处理、缓存、任务控制处理能力
 *
 * @param <F> 输入参数类型
 * @param <T> 输出参数类型
 */
public final class TransformHelper<F, T> {

    /**
     * 后进先出的阻塞队列
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static final class LinkedBlockingStack<T> extends LinkedBlockingDeque<T> {

        /**
         * Every insert goes to the head, and ThreadPoolExecutor takes from the head, so the newest
         * queued conversions run first.
         */
        @Override
        public boolean add(T o) {
            super.addFirst(o);
            return true;
        }

        @Override
        public boolean offer(T o) {
            return super.offerFirst(o);
        }

        @Override
        public void put(T o) throws InterruptedException {
            super.putFirst(o);
        }

        @Override
        public boolean offer(T o, long timeout, TimeUnit unit) throws InterruptedException {
            return super.offerFirst(o, timeout, unit);
        }
    }

    /**
     * 不可用于大坨操作（阻塞10毫秒以上），必须是类似getDrawableByUrl等方法的无锁,快速的短任务，每个任务量很小
     * 这个地方预先管理了3个线程，避免频繁的销毁重建
     * 如果有一次性的耗时操作，请本地自己管理线程池吧
     */
    public static ExecutorService executor = new ThreadPoolExecutor(
            3,
            3,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingStack<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "TransformHelper");
                }
            });

    /**
     * Cache writes and result callbacks are run through this main-looper Handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ResultCache<F, T> cache;
    private final BatchQueue<ViewTask<F, T>> queue;
    private final BatchTransformer<F, T> transformer;


    public TransformHelper(BatchQueue<ViewTask<F, T>> pool, BatchTransformer<F, T> transformer, ResultCache<F, T> cache) {
        this.queue = pool;
        this.transformer = transformer;
        this.cache = cache;
    }

    /**
     * 先查缓存，命中且有回调时直接回调，否则加入队列批量转换
     *
     * @param view
     * @param input
     * @param callback
     */
    public void transform(View view, F input, TransformCallback<F, T> callback) {
        if (input == null) {
            throw new NullPointerException();
        }
        if (cache != null) {
            final T result = cache.get(input);
            // A hit without a callback still enqueues the task, so the conversion runs again and
            // its result is stored.
            if (result != null && callback != null) {
                callback.onResult(view, input, result);
                return;
            }
        }
        queue.enqueue(new ViewTask<F, T>(view, input, callback), new BatchListener());
    }

    private final class BatchListener implements BatchQueue.Listener<ViewTask<F, T>> {

        /**
         * Each transform call gets its own listener, so this count only covers retries requested
         * through it.
         */
        private int pendingCount = 0;

        @Override
        public void processBatch(final ViewTask<F, T>[] tasks) {
            if (tasks == null || tasks.length == 0) {
                throw new IllegalArgumentException();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // inputs[i] comes from tasks[i] and outputs[i] is paired back with tasks[i],
                    // so transformBatch must return at least tasks.length entries in the same
                    // order.
                    final F[] inputs = transformer.createInputArray(tasks.length);
                    for (int i = 0; i < tasks.length; i++) {
                        inputs[i] = tasks[i].input;
                    }
                    final T[] outputs = transformer.transformBatch(inputs);
                    // 缓存到其他线程有风险，缓存在主线程上
                    mainHandler.post(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.DONUT)
                        @Override
                        public void run() {
                            for (int i = 0; i < tasks.length; i++) {
                                ViewTask<F, T> task = tasks[i];
                                if (cache != null) {
                                    // The result is cached even when it is not delivered.
                                    cache.put(task.getInput(), outputs[i]);
                                }
                                // Dropped when the view was collected or now carries a newer task.
                                if (task.callback != null && task == task.getTaskFromView()) { // 不同则被复用，丢弃
                                    task.callback.onResult(task.getView(), task.getInput(), outputs[i]);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void retryAfter(long delay) {
            // Counted before posting and uncounted just before enqueue(null), so hasPending in
            // that call sees only other retries still waiting.
            pendingCount++;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingCount--;
                    queue.enqueue(null, BatchListener.this);
                }
            }, delay);
        }

        @Override
        public boolean hasPending() {
            return pendingCount > 0;
        }

    }

}
