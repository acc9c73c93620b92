package com.lanvitor.android.utils.transformhelper;

/**
 *
 * 注意，实现类必须为线程安全的，因为会在框架多个线程中使用该类实例
 *
 * @param <F> task的输入参数
 * @param <T> 输出参数
 */
public interface BatchTransformer<F, T> {

    /**
     * Generic arrays cannot be created directly, so the implementation supplies a correctly typed
     * one.
     */
    F[] createInputArray(int length);

    /**
     * 子线程中批量转换，保证同一时间内存在的任务不超过{@code TransformHelper.executor}的核心线程数
     * 这是一个多线程被频繁调度的内部方法，不应该有UI操作，请回调到上层程序
     * 请将此类静态化为内部类或外部类，以免生成外部类引用影响GC
     */
    T[] transformBatch(F[] input);

}
