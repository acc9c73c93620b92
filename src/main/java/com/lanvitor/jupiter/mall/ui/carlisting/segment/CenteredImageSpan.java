/*
 * Image span that centres its drawable vertically on the text line. getSize stretches the line's
 * font metrics around the drawable's height, and draw places the drawable midway between the
 * line's top and bottom.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
  public CenteredImageSpan(@NonNull Context context, int resId) {
    super(context, resId);
  }

  @Override public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    Drawable d = getDrawable();
    Rect rect = d.getBounds();
    if (fm != null) {
      Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
      //文本的总高度
      int fontHeight = fmPaint.bottom - fmPaint.top;
      int drHeight = rect.bottom - rect.top;
      // Example: a 40px drawable with a 32px font height gives top 12 and bottom 28, so the line
      // reaches 28 above the baseline and 12 below.
      int top = drHeight / 2 - fontHeight / 4;
      int bottom = drHeight / 2 + fontHeight / 4;

      fm.ascent = -bottom;
      fm.top = -bottom;
      fm.bottom = top;
      fm.descent = top;
    }
    // Width is the right edge of the bounds, which is the drawable width when the bounds start at
    // 0.
    return rect.right;
  }

  @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Drawable b = getDrawable();
    canvas.save();
    int transY;
    // Example: top 0, bottom 40 and a drawable bottom of 30 give transY 5.
    transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
    canvas.translate(x, transY);
    b.draw(canvas);
    canvas.restore();
  }
}
