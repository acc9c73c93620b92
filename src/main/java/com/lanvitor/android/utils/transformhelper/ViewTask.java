/*
 * Binds one transform request to a view, held only through a weak reference. The constructor tags
 * the view with the task under tagKey and calls onStart at once; getTaskFromView reads the tag
 * back, so a finished task can tell whether a newer task has replaced it.
 */
package com.lanvitor.android.utils.transformhelper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewTask<F, T> {

    public static int tagKey = 53805097;

    final F input;
    final TransformCallback<F, T> callback;

    private final WeakReference<View> viewRef;

    @TargetApi(Build.VERSION_CODES.DONUT)
    ViewTask(View view, F input, TransformCallback<F, T> callback) {
        this.viewRef = new WeakReference<View>(view);
        this.input = input;
        this.callback = callback;
        // A later task on the same view overwrites this tag.
        view.setTag(tagKey, this);
        if (callback != null) {
            callback.onStart(view, input);
        }
    }

    /**
     * @return 获取此任务绑定的视图，可能已被回收
     */
    public View getView() {
        return viewRef.get();
    }

    public F getInput() {
        return input;
    }

    /**
     * 取view当前绑定的ViewTask
     */
    @SuppressWarnings("unchecked")
    @TargetApi(Build.VERSION_CODES.DONUT)
    ViewTask<F, T> getTaskFromView() {
        final View temp = viewRef.get();
        return temp == null ? null : (ViewTask<F, T>) temp.getTag(tagKey);
    }

}
