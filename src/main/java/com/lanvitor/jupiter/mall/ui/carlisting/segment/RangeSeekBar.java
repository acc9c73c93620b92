package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 区间滑块：刻度取自 textArray，左右两个游标各停在一个刻度上，左游标不超过右游标。
 * gap 个刻度标一个文字；skip 为 true 时游标只停在标了文字的刻度上。
 */
public class RangeSeekBar extends View {

    /**
     * 选中的区间值；max 为 Integer.MIN_VALUE 表示不限上限
     */
    public static class Range {
        public int min;
        public int max;
    }

    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int index, String value, boolean byInit);

        void onRightCursorChanged(int index, String value, boolean byInit);
    }

    private String[] textArray = new String[0];
    private int gap = 1;
    private boolean skip = false;
    private int leftIndex = 0;
    private int rightIndex = 0;
    private boolean draggingLeft;
    private OnCursorChangeListener listener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * density);
        cursorPaint.setColor(Color.RED);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextArray(String[] textArray) {
        this.textArray = textArray == null ? new String[0] : textArray;
        leftIndex = 0;
        rightIndex = Math.max(0, this.textArray.length - 1);
        invalidate();
    }

    public void setGap(int gap) {
        this.gap = Math.max(1, gap);
        invalidate();
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        this.listener = listener;
    }

    public void setLeftCursor(int index, boolean notify) {
        leftIndex = clamp(index, 0, rightIndex);
        invalidate();
        if (notify && listener != null) {
            listener.onLeftCursorChanged(leftIndex, textArray[leftIndex], true);
        }
    }

    public void setRightCursor(int index, boolean notify) {
        rightIndex = clamp(index, leftIndex, textArray.length - 1);
        invalidate();
        if (notify && listener != null) {
            listener.onRightCursorChanged(rightIndex, textArray[rightIndex], true);
        }
    }

    public int getLeftCursor() {
        return leftIndex;
    }

    public int getRightCursor() {
        return rightIndex;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private float padding() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    private float xOf(int index) {
        float width = getWidth() - 2 * padding();
        return textArray.length <= 1 ? padding() : padding() + width * index / (textArray.length - 1);
    }

    private int indexAt(float x) {
        if (textArray.length <= 1) {
            return 0;
        }
        float width = getWidth() - 2 * padding();
        int index = Math.round((x - padding()) * (textArray.length - 1) / width);
        if (skip) {
            index = Math.round(index * 1f / gap) * gap;
        }
        return clamp(index, 0, textArray.length - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textArray.length == 0) {
            return;
        }
        float lineY = getHeight() / 3f;
        canvas.drawLine(xOf(0), lineY, xOf(textArray.length - 1), lineY, linePaint);
        for (int i = 0; i < textArray.length; i += gap) {
            canvas.drawText(textArray[i], xOf(i), getHeight() * 0.85f, textPaint);
        }
        float radius = lineY / 2;
        canvas.drawCircle(xOf(leftIndex), lineY, radius, cursorPaint);
        canvas.drawCircle(xOf(rightIndex), lineY, radius, cursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (textArray.length == 0) {
            return false;
        }
        int index = indexAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingLeft = Math.abs(event.getX() - xOf(leftIndex)) <= Math.abs(event.getX() - xOf(rightIndex))
                    && !(leftIndex == rightIndex && index > rightIndex);
        }
        if (draggingLeft) {
            int newIndex = clamp(index, 0, rightIndex);
            if (newIndex != leftIndex) {
                leftIndex = newIndex;
                if (listener != null) {
                    listener.onLeftCursorChanged(leftIndex, textArray[leftIndex], false);
                }
            }
        } else {
            int newIndex = clamp(index, leftIndex, textArray.length - 1);
            if (newIndex != rightIndex) {
                rightIndex = newIndex;
                if (listener != null) {
                    listener.onRightCursorChanged(rightIndex, textArray[rightIndex], false);
                }
            }
        }
        invalidate();
        return true;
    }
}
