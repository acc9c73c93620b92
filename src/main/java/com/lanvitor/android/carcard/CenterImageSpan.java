/*
 * An ImageSpan that centres its drawable vertically in the text line. getSize reshapes the font
 * metrics so the line is as tall as the drawable, and draw shifts the canvas so the image sits
 * midway between the line's top and bottom.
 */
package com.lanvitor.android.carcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // 表示该图片在中间 设置居中
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            // With a 40 px drawable and a 32 px font, top is 12 and bottom is 28, so ascent
            // becomes -28 and descent 12, giving a 40 px line.
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width returned is the bounds' right edge, which equals the drawable width only when
        // its left bound is 0.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // 图片在行内垂直居中
        int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

        // Example: a line with top 0 and bottom 50 and a drawable with bottom 40 gives transY 5,
        // leaving 5 px above and below the image.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
