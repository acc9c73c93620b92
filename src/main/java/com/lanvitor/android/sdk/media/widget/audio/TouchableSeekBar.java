/*
 * A SeekBar that asks an optional listener before it handles each touch event, so a caller can
 * stop dragging without disabling the view.
 */
package com.lanvitor.android.sdk.media.widget.audio;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述：扩展SeekBar增加注册事件拦截机制
 */
public class TouchableSeekBar extends AppCompatSeekBar {
    private TouchableListener listener;

    public TouchableSeekBar(Context context) {
        super(context);
    }

    public TouchableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 注册事件拦截器
     *
     * @param listener 拦截器
     */
    public void registerTouchableListener(TouchableListener listener) {
        // Only one listener is kept: a later call replaces it, and passing null restores normal
        // touch handling.
        this.listener = listener;
    }

    /**
     * 拦截器接口
     */
    public interface TouchableListener {
        /**
         * 是否能够触摸
         *
         * @return 是否可以touch
         */
        boolean isTouchable();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the event, so the bar ignores the gesture and leaves the touch
        // to other views; with no listener, every event gets the default handling.
        if (listener != null && !listener.isTouchable()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
