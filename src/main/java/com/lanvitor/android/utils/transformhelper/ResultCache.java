package com.lanvitor.android.utils.transformhelper;

/**
 * 保存F类型对应的T类型数据实例
 *
 * @param <F> 输入参数类型，提供hashCode和equals方法，不要使用原生数组和集合类型，用合成类型代替
 * @param <T> 输出参数类型
 */
public interface ResultCache<F, T> {

    /**
     * @param param from参数
     * @return 即取即用，无I/O操作的缓存，不能保证非空
     */
    T get(F param);

    /**
     * @param param  from参数
     * @param result 要保存的数据
     * @return 返回之前存储该参数的结果，若无返回null
     */
    T put(F param, T result);

}
