/*
 * Draws a bitmap clipped to a speech-bubble outline: a rounded rectangle with a triangular pointer
 * on one of four sides, with an optional border stroked along the same outline. A Builder collects
 * the settings, and the constructor copies them, puts the bitmap in a clamped BitmapShader on the
 * fill paint and allocates four corner rectangles. onBoundsChange marks the layout dirty and
 * rescales the shader so the bitmap stretches over the bounds. Each draw recomputes the layout
 * rect when dirty, moves the corner arcs, rebuilds the path for the current orientation, then
 * fills it and strokes it. Package-private setters let the owning view change scale, insets and
 * shape between draws without rebuilding the drawable.
 */
package com.lanvitor.android.bubbleview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BubbleDrawable extends Drawable {
  /**
   * These values choose the edge that carries the pointer. updateCornerRects and updatePath switch
   * on them; any other value leaves the corners unshifted and the path empty, so nothing is drawn.
   */
  public static final int ORIENTATION_LEFT   = 0;
  public static final int ORIENTATION_RIGHT  = 1;
  public static final int ORIENTATION_TOP    = 2;
  public static final int ORIENTATION_BOTTOM = 3;

  /**
   * fillPaint paints the image through the shader; borderPaint strokes the same path on top of it.
   */
  private final Paint fillPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * contentRect holds the layout rect, recomputed only when dirty. path is reused and reset on
   * every draw.
   */
  private Rect          contentRect = new Rect();
  private Path          path        = new Path();
  private final Matrix shaderMatrix  = new Matrix();

  /**
   * The shader is created once here from the builder's bitmap, so setBitmap must be called before
   * build(). None of the later setters replaces the bitmap.
   */
  public BubbleDrawable(BubbleDrawable.Builder builder) {
    triangleWidth   = builder.triangleWidth;
    triangleHeight  = builder.triangleHeight;
    offset          = builder.offset;
    radius          = builder.radius;
    orientation     = builder.orientation;
    bitmap          = builder.bitmap;
    borderWidth     = builder.borderWidth;

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeCap(Paint.Cap.ROUND);
    borderPaint.setColor(builder.borderColor);

    topLeftRect     = new RectF();
    bottomRightRect = new RectF();
    bottomLeftRect  = new RectF();
    topRightRect    = new RectF();


    // CLAMP repeats edge pixels past the bitmap, but updateShaderMatrix scales the bitmap to cover
    // the bounds exactly.
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    fillPaint.setShader(shader);
  }

  /**
   * Starts true so the first draw computes contentRect.
   */
  private boolean dirty = true;

  @Override
  protected void onBoundsChange(Rect bounds) {
    // Without this flag, draw would keep using the contentRect of the old bounds.
    dirty = true;
    updateShaderMatrix(bounds);
  }

  /**
   * Scales the two axes independently, so the aspect ratio is not kept. For example, a 100x50
   * bitmap in 300x300 bounds gives scaleX 3.0 and scaleY 6.0.
   */
  private void updateShaderMatrix(Rect bounds) {
    shaderMatrix.set(null);

    final int srcWidth  = bitmap.getWidth();
    final int srcHeight = bitmap.getHeight();

    // stretch the bitmap over the whole bounds
    float scaleX = bounds.width() * 1.0f / srcWidth;
    float scaleY = bounds.height() * 1.0f / srcHeight;
    shaderMatrix.setScale(scaleX, scaleY);

    shader.setLocalMatrix(shaderMatrix);
  }

  /**
   * These shape values are in unscaled units and are multiplied by scale where they are used.
   * triangleHeight is how far the pointer sticks out, triangleWidth is its base length along the
   * edge, and offset is the gap between the corner arc and the base.
   */
  private int     triangleHeight;
  private int     triangleWidth;
  private int     radius;
  private int     orientation;
  private int     offset      = 0;
  private Bitmap  bitmap;
  private float   borderWidth;
  private RectF   bottomLeftRect;
  private RectF   topLeftRect;
  private RectF   bottomRightRect;
  private RectF   topRightRect;
  private BitmapShader shader;

  /**
   * Each rectangle is a square with side 2·radius·scale, placed in a content corner. The two
   * corners on the pointer side are pushed inward by triangleHeight·scale so the body starts past
   * the pointer. Example for LEFT with content at (0,0), radius 5, triangleHeight 8, scale 1:
   * topLeftRect goes from (0,0,10,10) to (8,0,18,10).
   */
  private void updateCornerRects() {
    topLeftRect.set(getContentLeft(), getContentTop(), getContentLeft() + radius * scale * 2,
                    getContentTop() + radius * scale * 2);

    topRightRect.set(getContentRight() - radius * scale * 2, getContentTop(), getContentRight(),
                     getContentTop() + radius * scale * 2);

    bottomLeftRect.set(getContentLeft(), getContentBottom() - radius * scale * 2,
                       getContentLeft() + radius * scale * 2, getContentBottom());

    bottomRightRect.set(getContentRight() - radius * scale * 2,
                        getContentBottom() - radius * scale * 2, getContentRight(),
                        getContentBottom());
    switch (orientation) {
      case ORIENTATION_LEFT:
        topLeftRect.offset(triangleHeight * scale, 0);
        bottomLeftRect.offset(triangleHeight * scale, 0);
        break;
      case ORIENTATION_RIGHT:
        topRightRect.offset(-triangleHeight * scale, 0);
        bottomRightRect.offset(-triangleHeight * scale, 0);
        break;
      case ORIENTATION_TOP:
        topLeftRect.offset(0, triangleHeight * scale);
        topRightRect.offset(0, triangleHeight * scale);
        break;
      case ORIENTATION_BOTTOM:
        bottomLeftRect.offset(0, -triangleHeight * scale);
        bottomRightRect.offset(0, -triangleHeight * scale);
        break;
    }
  }

  /**
   * The intrinsic size is the raw bitmap size. BubbleImageView uses it to skip drawing when either
   * dimension is zero.
   */
  @Override public int getIntrinsicHeight() {
    return bitmap != null ? bitmap.getHeight() : super.getIntrinsicHeight();
  }

  @Override public int getIntrinsicWidth() {
    return bitmap != null ? bitmap.getWidth() : super.getIntrinsicWidth();
  }

  /**
   * Draws nothing without a bitmap. The fill comes first so the border lies over the image edge.
   */
  @Override public void draw(@NonNull Canvas canvas) {
    if (bitmap != null) {
      updateLayout();
      updatePath();
      canvas.drawPath(path, fillPaint);

      if (borderWidth > 0) {
        // A stroke is centred on the path. The getContent* methods pull the edges in by half this
        // width so the whole border stays inside contentRect.
        borderPaint.setStrokeWidth(borderWidth * scale);
        canvas.drawPath(path, borderPaint);
      }
    }
  }

  /**
   * Fields left unset stay 0 or null. The default borderColor of 0 is fully transparent, and a
   * border is drawn only when borderWidth is greater than 0.
   */
  public static class Builder {
    public Builder setTriangleHeight(int triangleHeight) {
      this.triangleHeight = triangleHeight;
      return this;
    }

    public Builder setTriangleWidth(int triangleWidth) {
      this.triangleWidth = triangleWidth;
      return this;
    }

    public Builder setOffset(int offset) {
      this.offset = offset;
      return this;
    }

    public Builder setRadius(int radius) {
      this.radius = radius;
      return this;
    }

    public Builder setOrientation(int orientation) {
      this.orientation = orientation;
      return this;
    }

    public Builder setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
      return this;
    }

    public Builder setBorderColor(int borderColor) {
      this.borderColor = borderColor;
      return this;
    }

    public Builder setBorderWidth(float borderWidth) {
      this.borderWidth = borderWidth;
      return this;
    }

    private int     triangleHeight;
    private int     triangleWidth;
    private int     offset;
    private int     radius;
    private int     orientation;
    private Bitmap  bitmap;
    private int     borderColor;
    private float   borderWidth;

    public BubbleDrawable build() {
      return new BubbleDrawable(this);
    }
  }

  public int getOrientation() {
    return orientation;
  }

  /**
   * With Gravity.FILL, the output rect takes the full bounds. The layout-direction overload is
   * used only on API 23 and later.
   */
  private void updateLayout() {
    if (dirty) {
      final Rect bounds = getBounds();
      if (Build.VERSION.SDK_INT >= 23) {
        int layoutDirection = getLayoutDirection();
        Gravity.apply(Gravity.FILL, bitmap.getWidth(), bitmap.getHeight(), bounds, contentRect,
                      layoutDirection);
      } else {
        Gravity.apply(Gravity.FILL, bitmap.getWidth(), bitmap.getHeight(), bounds, contentRect);
      }
    }
    // Runs on every draw, even when not dirty, because the setters change radius, scale, insets
    // and orientation without setting dirty.
    updateCornerRects();
    dirty = false;
  }

  /**
   * Set by the view to the inverse of the image matrix scale. It keeps radius, pointer, offset and
   * stroke at a fixed on-screen size after the canvas is scaled.
   */
  private float scale = 1.0f;
  void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * These values move the content edges inward when positive and outward when negative. The view
   * sets them from the image matrix translation so the outline follows the visible view edges
   * rather than the bitmap edges.
   */
  private float insetLeft;
  private float insetTop;
  private float insetRight;
  private float insetBottom;

  void setInsetLeft(float insetLeft) {
    this.insetLeft = insetLeft;
  }

  void setInsetTop(float insetTop) {
    this.insetTop = insetTop;
  }

  void setInsetRight(float insetRight) {
    this.insetRight = insetRight;
  }

  void setInsetBottom(float insetBottom) {
    this.insetBottom = insetBottom;
  }

  /**
   * None of these setters touches dirty. They take effect on the next draw, because corners and
   * path are rebuilt each time.
   */
  void setTriangleHeight(int triangleHeight) {
    this.triangleHeight = triangleHeight;
  }

  void setTriangleWidth(int triangleWidth) {
    this.triangleWidth = triangleWidth;
  }

  void setOffset(int offset) {
    this.offset = offset;
  }

  void setRadius(int radius) {
    this.radius = radius;
  }

  void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  /**
   * The colour is kept only in borderPaint, which is where getBorderColor reads it back.
   */
  void setBorderColor(int borderColor) {
    this.borderPaint.setColor(borderColor);
  }

  void setBorderWidth(float borderWidth) {
    this.borderWidth = borderWidth;
  }

  public int getBorderColor() {
    return borderPaint.getColor();
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  public int getTriangleHeight() {
    return triangleHeight;
  }

  public int getTriangleWidth() {
    return triangleWidth;
  }

  public int getOffset() {
    return offset;
  }

  public int getRadius() {
    return radius;
  }

  /**
   * Alpha and colour filter affect only the image fill, not the border.
   */
  @Override public void setAlpha(@IntRange(from = 0, to = 255) int i) {
    fillPaint.setAlpha(i);
  }

  @Override public void setColorFilter(@Nullable ColorFilter colorFilter) {
    fillPaint.setColorFilter(colorFilter);
  }

  @Override public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser,
                                @NonNull AttributeSet attrs) throws XmlPullParserException,
      IOException {
    super.inflate(r, parser, attrs);
  }

  /**
   * Pixels outside the bubble path are left undrawn, so the result always has transparent areas.
   */
  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * The path is cleared first, so only the current orientation's outline is drawn.
   */
  private void updatePath() {
    path.reset();
    switch (orientation) {
      case ORIENTATION_LEFT:
        buildLeftPath();
        break;
      case ORIENTATION_RIGHT:
        buildRightPath();
        break;
      case ORIENTATION_TOP:
        buildTopPath();
        break;
      case ORIENTATION_BOTTOM:
        buildBottomPath();
        break;
    }
  }

  /**
   * The path starts at the pointer tip on the left content edge, halfway along the base. It runs
   * to the upper base end, up to the top-left arc, clockwise around the body, then back to the
   * lower base end, and close() returns it to the tip. Example with top 0, radius 5, offset 8,
   * triangleWidth 12, scale 1: the tip is at y 19 and the base spans y 13 to 25.
   */
  private void buildLeftPath() {
    path.moveTo(getContentLeft(), getContentTop() + triangleWidth * scale / 2 + radius * scale + offset*scale);
    // triangle
    path.lineTo(getContentLeft() + triangleHeight * scale,
        getContentTop() + radius * scale + offset * scale);
    path.lineTo(getContentLeft() + triangleHeight * scale, getContentTop() + radius * scale);

    // With forceMoveTo false, arcTo joins the arc to the current point with a line, so the outline
    // stays one continuous shape.
    path.arcTo(topLeftRect, 180, 90, false);

    path.lineTo(getContentRight() - radius, getContentTop());
    path.arcTo(topRightRect, 270, 90, false);

    path.lineTo(getContentRight(), getContentBottom() - radius * scale);
    path.arcTo(bottomRightRect, 0, 90, false);

    path.lineTo(getContentLeft() + triangleHeight * scale + radius * scale, getContentBottom());

    path.arcTo(bottomLeftRect, 90, 90, false);

    path.lineTo(getContentLeft() + triangleHeight * scale,
        getContentTop() + radius * scale + offset * scale + triangleWidth * scale);

    path.close();
  }

  /**
   * Mirror of the left path: the tip is on the right edge and the body is traced counter-clockwise
   * with negative sweeps.
   */
  private void buildRightPath() {
    path.moveTo(getContentRight(), getContentTop() + triangleWidth * scale / 2 + radius * scale + offset * scale);
    // triangle
    path.lineTo(getContentRight() - triangleHeight * scale,
        getContentTop() + radius * scale + offset * scale);

    path.lineTo(getContentRight() - triangleHeight * scale, getContentTop() + radius * scale);

    path.arcTo(topRightRect, 0, -90, false);

    path.lineTo(getContentLeft() + radius * scale, getContentTop());

    path.arcTo(topLeftRect, 270, -90, false);

    path.lineTo(getContentLeft(), getContentBottom() - radius * scale);

    path.arcTo(bottomLeftRect, 180, -90, false);

    path.lineTo(getContentRight() - triangleHeight * scale - radius * scale, getContentBottom());

    path.arcTo(bottomRightRect, 90, -90, false);

    path.lineTo(getContentRight() - triangleHeight * scale,
        getContentTop() + radius * scale + offset * scale + triangleWidth * scale);

    path.close();
  }

  /**
   * The tip is on the top edge at x = left + width/2 + radius + offset. The base runs along y =
   * top + triangleHeight from left + radius + offset to that plus triangleWidth, and the body is
   * traced clockwise. With the same numbers as the left case, the tip is at x 19 and the base
   * spans x 13 to 25.
   */
  private void buildTopPath() {
    path.moveTo(getContentLeft() + triangleWidth * scale / 2+ radius * scale + offset * scale, getContentTop());
    // triangle
    path.lineTo(getContentLeft() + triangleWidth * scale+ radius * scale + offset * scale,
        getContentTop() + triangleHeight * scale);

    path.lineTo(getContentRight() - radius * scale, getContentTop() + triangleHeight * scale);
    path.arcTo(topRightRect, 270, 90, false);
    path.lineTo(getContentRight(), getContentBottom() - radius * scale);
    path.arcTo(bottomRightRect, 0, 90, false);
    path.lineTo(getContentLeft() + radius * scale, getContentBottom());
    path.arcTo(bottomLeftRect, 90, 90, false);
    path.lineTo(getContentLeft(), getContentTop() + radius * scale + triangleHeight * scale);
    path.arcTo(topLeftRect, 180, 90, false);

    path.lineTo(getContentLeft() + radius * scale + offset * scale,
        getContentTop() + triangleHeight * scale);
    path.close();
  }

  /**
   * Vertical mirror of the top path: the tip is on the bottom edge and the body is traced
   * counter-clockwise.
   */
  private void buildBottomPath() {
    path.moveTo(getContentLeft() + triangleWidth * scale / 2+ radius * scale + offset * scale, getContentBottom());
    // triangle
    path.lineTo(getContentLeft() + triangleWidth * scale + radius * scale + offset * scale,
        getContentBottom() - triangleHeight * scale);

    path.lineTo(getContentRight() - radius * scale, getContentBottom() - triangleHeight * scale);
    path.arcTo(bottomRightRect, 90, -90, false);

    path.lineTo(getContentRight(), getContentTop() + radius * scale);
    path.arcTo(topRightRect, 0, -90, false);

    path.lineTo(getContentLeft() + radius * scale, getContentTop());
    path.arcTo(topLeftRect, 270, -90, false);

    path.lineTo(getContentLeft(), getContentBottom() - radius * scale - triangleHeight * scale);
    path.arcTo(bottomLeftRect, 180, -90, false);

    path.lineTo(getContentLeft() + radius * scale + offset * scale,
        getContentBottom() - triangleHeight * scale);

    path.close();
  }

  // content edges: layout rect moved in by the insets and half the stroke width
  private float getContentLeft() {
    // Example: contentRect.left 0, insetLeft 0, borderWidth 2 and scale 1.5 give a left edge of
    // 1.5.
    return contentRect.left + insetLeft + borderWidth*scale/2;
  }

  private float getContentRight() {
    return contentRect.right - insetRight - borderWidth*scale/2;
  }

  private float getContentTop() {
    return contentRect.top + insetTop + borderWidth*scale/2;
  }

  private float getContentBottom() {
    return contentRect.bottom - insetBottom - borderWidth*scale/2;
  }
}
