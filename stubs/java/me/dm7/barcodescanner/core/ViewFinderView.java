/*
 * Stand-in for barcodescanner's ViewFinderView (me.dm7.barcodescanner): a view that draws a
 * bordered framing rect, square or not, shifted in by an offset.
 */
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewFinderView extends View implements IViewFinder {

    private final Paint borderPaint = new Paint();
    private Rect framingRect;
    private boolean square;
    private int offset;

    public ViewFinderView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
    }

    public void setSquareViewFinder(boolean square) {
        this.square = square;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setViewFinderOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    /** The frame: 3/4 of the narrower side when square, else 3/4 of each side, less the offset. */
    public synchronized void updateFramingRect() {
        int width = getWidth();
        int height = getHeight();
        int frameWidth = width * 3 / 4;
        int frameHeight = square ? Math.min(width, height) * 3 / 4 : height * 3 / 4;
        if (square) {
            frameWidth = frameHeight;
        }
        frameWidth = Math.max(0, frameWidth - 2 * offset);
        frameHeight = Math.max(0, frameHeight - 2 * offset);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        framingRect = new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFramingRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only the frame's outline is drawn, whereas barcodescanner's ViewFinderView also darkens
        // the area around the frame and draws a laser line.
        if (framingRect != null) {
            canvas.drawRect(framingRect, borderPaint);
        }
    }
}
