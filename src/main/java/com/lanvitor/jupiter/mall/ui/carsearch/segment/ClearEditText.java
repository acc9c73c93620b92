/*
 * An EditText that empties its text when the user taps the right-hand end of the field, where a
 * clear drawable can be shown. initView loads and sizes that drawable and installs a touch
 * listener that tells a tap from a drag. toggleDisplayClearIcon only shows or hides the icon and
 * does not change where a tap clears the text.
 */
package com.lanvitor.jupiter.mall.ui.carsearch.segment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanvitor.jupiter.mall.AppResources;

public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        //获取clear图片
        mClearDrawable = ContextCompat.getDrawable(getContext(), AppResources.Drawable2.mall_list_ic_clear);
        // Bounds are set here because setCompoundDrawables draws the drawable at its current
        // bounds, which would otherwise be empty.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getMinimumWidth(), mClearDrawable.getMinimumHeight());
        //最小滑移位移 点击和移动的区别
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOnTouchListener(new OnTouchListener() {
            private float mLastDownX;
            private float mLastDownY;
            private boolean isMove = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float eventX = event.getX();
                float eventY = event.getY();
                // The delete zone is a square at the right end, as wide as the view is tall; for
                // example, width 600 and height 100 give deletePlace 500, so only x of 500 or more
                // counts.
                int deletePlace = getWidth() - getHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A down left of the zone is ignored and leaves the stored position and
                        // isMove as they were.
                        if (eventX < deletePlace) {
                            break;
                        }
                        mLastDownX = eventX;
                        mLastDownY = eventY;
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (eventX < deletePlace) {
                            break;
                        }
                        // Drifting past the system touch slop on either axis marks the gesture as
                        // a drag, so lifting the finger will not clear the text.
                        if (Math.abs(eventX - mLastDownX) > touchSlop || Math.abs(eventY - mLastDownY) > touchSlop)
                            isMove = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like up, so a cancelled gesture that stayed within the
                    // slop inside the zone still clears the text.
                    case MotionEvent.ACTION_UP:
                        if (!isMove && eventX >= deletePlace) {
                            setText("");
                        }
                        break;
                }
                // Returning false lets EditText handle the event too, so focus and cursor
                // behaviour keep working alongside the clear.
                return false;
            }
        });
    }

    /**
     * 显示或隐藏删除图标
     *
     * @param hide 是否隐藏
     */
    public void toggleDisplayClearIcon(boolean hide) {
        if (hide)
            setCompoundDrawables(null, null, null, null);
        else
            setCompoundDrawables(null, null, mClearDrawable, null);
    }
}
