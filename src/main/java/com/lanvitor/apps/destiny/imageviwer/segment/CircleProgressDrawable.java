/*
 * Draws a progress ring as a stroked arc that starts at the top and sweeps clockwise in proportion
 * to a progress value from 0 to 10000. The value comes either from setProgress or from the
 * Drawable level through onLevelChange. Both paths clamp it and call invalidateSelf so the next
 * draw picks it up. The ring's diameter is fixed at construction, and the ring is centered inside
 * whatever bounds the drawable gets.
 */
package com.lanvitor.apps.destiny.imageviwer.segment;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CircleProgressDrawable extends Drawable {
  private static final String TAG = "CircleProgressDrawable";

  /**
   * Matches the top of the Drawable level range, so setLevel values map directly onto progress.
   */
  private static final int MAX_LEVEL = 10000;

  private int size;
  private int progress = 0;
  private Paint paint;

  public CircleProgressDrawable(int sizePx, int strokeWidthPx, int color) {
    size = sizePx;

    paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(color);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(strokeWidthPx);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  /**
   * Returning true reports that the drawable's appearance changed.
   */
  @Override protected boolean onLevelChange(int level) {
    setProgress(level);
    return true;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    // Out-of-range input is clamped: for example, -5 becomes 0 and 12000 becomes 10000.
    if (progress < 0) {
      progress = 0;
    } else if (progress > MAX_LEVEL) {
      progress = MAX_LEVEL;
    }
    this.progress = progress;
    invalidateSelf();
  }

  @Override public void draw(Canvas canvas) {
    Rect bounds = getBounds();

    // Integer halving drops a pixel for odd sizes: size 41 gives radius 20 and a 40-pixel circle.
    // With bounds 100 wide, offsetX is (100 - 40) / 2 = 30.
    int radius = size / 2;
    int width = bounds.width();
    int height = bounds.height();
    int offsetX = (width - radius * 2) / 2;
    int offsetY = (height - radius * 2) / 2;
    RectF rect = new RectF(offsetX, offsetY, offsetX + radius * 2, offsetY + radius * 2);

    paint.setStyle(Paint.Style.STROKE);

    // An angle of -90 degrees is the 12 o'clock position; progress 2500 gives a sweep of 2500 *
    // 360 / 10000 = 90 degrees, a quarter ring.
    canvas.drawArc(rect, -90, (float) progress * 360 / MAX_LEVEL, false, paint);
  }

  @Override public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSPARENT;
  }

  /**
   * The intrinsic size mirrors the current bounds, so it is 0 until bounds are set.
   */
  @Override public int getIntrinsicHeight() {
    return getBounds().height();
  }

  @Override public int getIntrinsicWidth() {
    return getBounds().width();
  }
}
