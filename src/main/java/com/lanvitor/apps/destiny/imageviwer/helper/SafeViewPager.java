/*
 * ViewPager that catches IllegalArgumentException from its own touch handling, logs it and reports
 * the event as unhandled. It can also be told to stop intercepting touches so its children receive
 * them.
 */
package com.lanvitor.apps.destiny.imageviwer.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 处理被androidTouch 事件机制抛出的异常
 */
public class SafeViewPager extends ViewPager
{

    /**
     * While true, interception is refused without consulting ViewPager at all.
     */
    private boolean disallowIntercept = false;

    public SafeViewPager(Context context)
    {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The flag persists until it is set back to false.
     */
    public void setDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        this.disallowIntercept = disallowIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean onTouchEvent = false;
        try
        {
            onTouchEvent = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        // After a caught exception this is false.
        return onTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean onInterceptTouchEvent = false;
        if (!disallowIntercept)
        {
            try
            {
                onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }

        return onInterceptTouchEvent;
    }
}
