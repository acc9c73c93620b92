/*
 * Draws a two-cursor range slider over an array of text values and moves the cursors by touch.
 * leftIndex stays at or below rightIndex; xOf maps an index to a pixel and indexAt maps a touch
 * back, snapping to gap steps when skip is on. A press picks the nearer cursor, and moveTo
 * notifies only on a real index change.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * A slider over a row of text values with two cursors, left (the low end) and right (the high
 * end), each resting on a value's index. Every gap-th value is labelled; with skip on, the
 * cursors stop only on labelled values.
 */
public class RangeSeekBar extends View {

    /** A range picked on the slider: its low end and high end. */
    public static class Range {
        public int min;
        public int max;
    }

    /**
     * Both calls give the new index and its text; fromUser is true for touch moves and false for
     * setter calls.
     */
    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int position, String value, boolean fromUser);

        void onRightCursorChanged(int position, String value, boolean fromUser);
    }

    /**
     * Starts empty, so drawing and touch do nothing until values are set.
     */
    private String[] textArray = new String[0];
    private int gap = 1;
    private boolean skip;
    /**
     * leftIndex never exceeds rightIndex, because every change clamps against the other cursor.
     */
    private int leftIndex;
    private int rightIndex;
    private boolean draggingLeft;
    private boolean cursorsTied;
    private OnCursorChangeListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cursorRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cursor radius, line width and text size are given in dp and turned into pixels once
        // here.
        cursorRadius = DensityUtils2.dpToPx(context, 10);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(DensityUtils2.dpToPx(context, 3));
        rangePaint.setColor(0xFFF01D24);
        rangePaint.setStrokeWidth(DensityUtils2.dpToPx(context, 3));
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(DensityUtils2.dpToPx(context, 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The values the cursors rest on; the cursors go back to both ends. */
    public void setTextArray(String[] textArray) {
        this.textArray = textArray == null ? new String[0] : textArray;
        leftIndex = 0;
        // Math.max keeps the right index at 0 for an empty array instead of -1.
        rightIndex = Math.max(0, this.textArray.length - 1);
        invalidate();
    }

    public void setGap(int gap) {
        // A gap below 1 would make the label loop in onDraw never advance, so it is raised to 1.
        this.gap = Math.max(1, gap);
        invalidate();
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    /** Moves the left cursor to index; notify tells the listener (not as a user's move). */
    public void setLeftCursor(int index, boolean notify) {
        // Clamped to 0..rightIndex, so the left cursor can't pass the right one.
        leftIndex = clamp(index, 0, rightIndex);
        invalidate();
        if (notify && listener != null) {
            listener.onLeftCursorChanged(leftIndex, textArray[leftIndex], false);
        }
    }

    /** Moves the right cursor to index; notify tells the listener (not as a user's move). */
    public void setRightCursor(int index, boolean notify) {
        rightIndex = clamp(index, leftIndex, textArray.length - 1);
        invalidate();
        if (notify && listener != null) {
            listener.onRightCursorChanged(rightIndex, textArray[rightIndex], false);
        }
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two cursor radii and two text heights plus padding; with a 30 px radius and 33 px text
        // that is 60 + 66 = 126 px before padding.
        int height = cursorRadius * 2 + (int) textPaint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float startX() {
        return getPaddingLeft() + cursorRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - cursorRadius * 2;
    }

    private float xOf(int index) {
        // Spreads indices evenly: with 5 values, startX 30 and a 400 px track, index 2 sits at 30
        // + 400 * 2 / 4 = 230; with fewer than two values, everything sits at startX.
        return textArray.length < 2 ? startX() : startX() + trackWidth() * index / (textArray.length - 1);
    }

    private int indexAt(float x) {
        if (textArray.length < 2 || trackWidth() <= 0) {
            return 0;
        }
        // With the same numbers, a touch at x = 190 gives (160 / 400) * 4 = 1.6, rounded to index
        // 2.
        int index = Math.round((x - startX()) / trackWidth() * (textArray.length - 1));
        if (skip) {
            // Snaps to the nearest multiple of gap: with gap 3, index 2 gives round(0.67) * 3 = 3.
            index = Math.round(index / (float) gap) * gap;
        }
        // Snapping can pass the end: with 6 values and gap 3, index 5 gives 6, which is clamped
        // back to 5.
        return clamp(index, 0, textArray.length - 1);
    }

    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textArray.length == 0) {
            return;
        }
        float y = getPaddingTop() + cursorRadius;
        canvas.drawLine(startX(), y, startX() + trackWidth(), y, linePaint);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, rangePaint);
        canvas.drawCircle(xOf(leftIndex), y, cursorRadius, rangePaint);
        canvas.drawCircle(xOf(rightIndex), y, cursorRadius, rangePaint);
        float textY = y + cursorRadius + textPaint.getTextSize() * 1.5f;
        for (int i = 0; i < textArray.length; i += gap) {
            canvas.drawText(textArray[i], xOf(i), textY, textPaint);
        }
        // Labels the last value when the gap steps miss it: with 6 values and gap 2, the loop
        // labels 0, 2 and 4, and this adds 5.
        if ((textArray.length - 1) % gap != 0) {
            canvas.drawText(textArray[textArray.length - 1], xOf(textArray.length - 1), textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (textArray.length == 0) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cursor nearer the touch is the one that moves.
                draggingLeft = Math.abs(event.getX() - xOf(leftIndex)) <= Math.abs(event.getX() - xOf(rightIndex));
                // When both cursors rest on one value, the first move off it picks the cursor.
                cursorsTied = leftIndex == rightIndex;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // When the cursors are tied, a press on the shared value moves nothing and they
                // stay tied; the first move above it takes the right cursor, and a move below it
                // takes the left.
                if (cursorsTied && index != leftIndex) {
                    draggingLeft = index < leftIndex;
                    cursorsTied = false;
                }
                // A press also moves, so a tap jumps the nearer cursor to the touched value.
                moveTo(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int index) {
        if (draggingLeft) {
            index = clamp(index, 0, rightIndex);
            // Listeners hear only real index changes, so dragging within one value fires nothing.
            if (index != leftIndex) {
                leftIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onLeftCursorChanged(leftIndex, textArray[leftIndex], true);
                }
            }
        } else {
            index = clamp(index, leftIndex, textArray.length - 1);
            if (index != rightIndex) {
                rightIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onRightCursorChanged(rightIndex, textArray[rightIndex], true);
                }
            }
        }
    }
}
