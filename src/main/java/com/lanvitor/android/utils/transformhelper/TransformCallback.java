package com.lanvitor.android.utils.transformhelper;

import android.view.View;

/**
 * @param <F> 输入类型
 * @param <T> 输出类型
 */
public interface TransformCallback<F, T> {

	/**
	 * 任务创建时调用，可用于显示临时图片或者改变按钮文字、颜色
	 * 
	 * @param view
	 *            绑定的视图
	 */
	void onStart(View view, F input);

	/**
	 * 转换完成时调用
	 * 
	 * @param view
	 *            绑定的视图
	 */
	void onResult(View view, F input, T output);

}
