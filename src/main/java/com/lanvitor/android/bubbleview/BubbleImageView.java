/*
 * Image view that swaps any image it receives for a BubbleDrawable made from that image's bitmap,
 * so the picture is shown inside a speech-bubble outline. init reads shape and border settings
 * from XML attributes over dp defaults, then clears the guard flag. After that, non-null images
 * from setImageDrawable, setImageBitmap and setImageResource pass through toBitmap and
 * updateBubbleDrawable, which builds a new BubbleDrawable and gives it to the superclass. The
 * shape setters forward to the current drawable and invalidate. onDraw draws the bubble itself,
 * using the image matrix to set its scale and insets.
 */
package com.lanvitor.android.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvitor.videoplayer.screen.DensityUtils2;

public class BubbleImageView extends ImageView {
  /**
   * These fields keep the settings across rebuilds; each new BubbleDrawable is built from them.
   */
  private int    triangleHeight;
  private int    triangleWidth;
  private int    radius;
  private int    orientation;
  private int    offset      = 0;
  /**
   * This is the bitmap the current bubble was built from; setImageBitmap compares against it to
   * skip repeats.
   */
  private Bitmap bitmap;
  private float  borderWidth;
  private BubbleDrawable drawable;
  /**
   * While this is true, setImageDrawable ignores its argument. This also covers calls made by the
   * superclass constructor before the fields here are set. It becomes false at the end of init.
   */
  private boolean initialized = true;

  public BubbleImageView(Context context) {
    this(context, null);
  }

  public BubbleImageView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BubbleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private int borderColor;

  /**
   * Defaults come from DensityUtils2.dpToPx: radius 5, pointer 12 wide and 8 high, offset 8, left
   * orientation and a black border. Attribute values replace them. Dimensions are truncated to
   * int, except borderWidth.
   */
  private void init(Context context, AttributeSet attrs) {
    orientation = BubbleDrawable.ORIENTATION_LEFT;
    radius = DensityUtils2.dpToPx(context, 5);
    triangleWidth = DensityUtils2.dpToPx(context, 12);
    triangleHeight = DensityUtils2.dpToPx(context, 8);
    offset = DensityUtils2.dpToPx(context, 8);
    borderColor = Color.BLACK;
    if (attrs != null) {
      TypedArray type = context.obtainStyledAttributes(attrs, ResourceIds.BubbleViewStyleable.bubbleView);
      offset = (int)type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_offset, offset);
      radius = (int)type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_radius, radius);
      orientation = type.getInt(ResourceIds.BubbleViewStyleable.bubbleView_orientation, orientation);
      triangleWidth = (int)type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_triangleWidth, triangleWidth);
      triangleHeight = (int)type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_triangleHeight, triangleHeight);
      borderColor = type.getColor(ResourceIds.BubbleViewStyleable.bubbleView_borderColor, borderColor);
      borderWidth = type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_borderWidth, 0);

      // getDimension returns pixels, so dividing by density turns, for example, 6px at density 2
      // into 3. BubbleDrawable then multiplies that value by its scale.
      if (borderWidth !=0 )
        borderWidth = borderWidth / getResources().getDisplayMetrics().density;

      type.recycle();
    }
    // From this point, setImageDrawable converts its argument instead of ignoring it.
    initialized = false;
    setImageDrawable(drawable);
  }

  /**
   * A BitmapDrawable gives its own bitmap. Any other drawable is rendered into a new ARGB bitmap.
   * If creating or drawing it throws, the exception is printed and null is returned. Rendering
   * changes the bounds of the drawable passed in.
   */
  private Bitmap toBitmap(Drawable drawable) {
    Bitmap bitmap = null;
    if (drawable != null) {
      if (drawable instanceof BitmapDrawable) {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
      } else {
        try {
          Bitmap created;
          if (drawable instanceof ColorDrawable) {
            // A ColorDrawable is drawn into a 2x2 bitmap, which the bubble's shader then stretches
            // over its bounds.
            created = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
          } else {
            // A non-positive intrinsic size makes createBitmap throw, which the catch below turns
            // into a null result.
            created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
          }
          Canvas canvas = new Canvas(created);
          drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
          drawable.draw(canvas);
          bitmap = created;
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    return bitmap;
  }

  /**
   * A null bitmap, or the one already shown, is ignored, so no new drawable is built.
   */
  @Override public void setImageBitmap(Bitmap bm) {
    if (bm != null && bitmap != bm) {
      bitmap = bm;
      updateBubbleDrawable();
      super.setImageDrawable(drawable);
    }
  }

  /**
   * Ignored while the guard is set, which includes calls from the superclass constructor, and for
   * null input.
   */
  @Override public void setImageDrawable(Drawable drawable) {
    if (!initialized) {
      if (drawable != null) {
        bitmap = toBitmap(drawable);
        updateBubbleDrawable();
        super.setImageDrawable(this.drawable);
      }
    }
  }

  /**
   * The resource is loaded and converted through setImageDrawable before the id is passed to the
   * superclass.
   */
  @Override public void setImageResource(@DrawableRes int resId) {
    final Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
    setImageDrawable(drawable);
    super.setImageResource(resId);
  }

  /**
   * Each shape setter updates the stored field, then the live drawable, then requests a redraw.
   * The drawable rebuilds its corners and path on every draw, so it does not need to be rebuilt.
   */
  public void setTriangleWidth(int triangleWidth) {
    this.triangleWidth = triangleWidth;
    if (drawable != null) {
      drawable.setTriangleWidth(triangleWidth);
    }
    invalidate();
  }

  public void setTriangleHeight(int triangleHeight) {
    this.triangleHeight = triangleHeight;
    if (drawable != null) {
      drawable.setTriangleHeight(triangleHeight);
    }
    invalidate();
  }

  public void setOffset(int offset) {
    this.offset = offset;
    if (drawable != null) {
      drawable.setOffset(offset);
    }
    invalidate();
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
    if (drawable != null) {
      drawable.setOrientation(orientation);
    }
    invalidate();
  }

  public void setRadius(int radius) {
    this.radius = radius;
    if (drawable != null) {
      drawable.setRadius(radius);
    }
    invalidate();
  }

  public void setBorderWidth(float borderWidth) {
    this.borderWidth = borderWidth;
    if (drawable != null) {
      drawable.setBorderWidth(borderWidth);
    }
    invalidate();
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    if (drawable != null) {
      drawable.setBorderColor(borderColor);
    }
    invalidate();
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  public int getBorderColor() {
    return borderColor;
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

  public int getOrientation() {
    return orientation;
  }

  /**
   * When no bitmap is stored, this falls back to converting the superclass's current drawable. If
   * that also yields null, the previous bubble drawable is kept.
   */
  private void updateBubbleDrawable() {
    if (bitmap == null) {
      bitmap = toBitmap(getDrawable());
    }
    if (bitmap != null) {
      drawable = new BubbleDrawable.Builder().setBitmap(bitmap)
          .setOffset(offset)
          .setOrientation(orientation)
          .setRadius(radius)
          .setBorderColor(borderColor)
          .setBorderWidth(borderWidth)
          .setTriangleWidth(triangleWidth)
          .setTriangleHeight(triangleHeight)
          .build();
    }
  }
  /**
   * This buffer is reused on each draw. In Android's matrix layout, indices 0 and 4 hold the scale
   * and 2 and 5 the translation.
   */
  private float[] matrixValues = new float[9];
  /**
   * super.onDraw is not called, so only the bubble drawable is painted. Drawing is skipped when
   * there is no drawable or either intrinsic size is zero.
   */
  @Override protected void onDraw(Canvas canvas) {
    if (drawable != null && drawable.getIntrinsicHeight() != 0
        && drawable.getIntrinsicWidth() != 0) {
      Matrix imageMatrix = getImageMatrix();
      int dwLeft = getPaddingLeft();
      int dwTop = getPaddingTop();
      // Fast path: with no matrix and no vertical padding, the drawable is drawn in place.
      if (imageMatrix == null && getPaddingTop() == 0 && getPaddingBottom() == 0) {
        drawable.draw(canvas);
      } else {
        int saveCount = canvas.getSaveCount();
        canvas.save();
        // Copies ImageView's crop-to-padding clip; getCropToPadding only exists from API 16 on.
        if (Build.VERSION.SDK_INT >= 16 && getCropToPadding()) {
          final int scrollX = getScrollX();
          final int scrollY = getScrollY();
          canvas.clipRect(scrollX + dwLeft, scrollY + dwTop,
              scrollX + getRight() - getLeft() - getPaddingRight(),
              scrollY + getBottom() - getTop() - getPaddingBottom());
        }

        canvas.translate(dwLeft, dwTop);

        if (imageMatrix != null) {
          canvas.concat(imageMatrix);
          imageMatrix.getValues(matrixValues);
          float scaleX = matrixValues[0];
          float scaleY = matrixValues[4];
          float transX = matrixValues[2];
          float transY = matrixValues[5];

          ScaleType scaleType = getScaleType();
          // CENTER does not scale, so only the negated translation is used. This moves the outline
          // edges onto the view edges whether the image is larger or smaller than the view.
          if (scaleType == ScaleType.CENTER) {
            drawable.setInsetLeft(-transX);
            drawable.setInsetTop(-transY);
            drawable.setInsetBottom(-transY);
            drawable.setInsetRight(-transX);
          } else if (scaleType == ScaleType.CENTER_CROP) {
            float scale ;
            if (scaleX > scaleY) {
              scale = 1 / scaleY;
            } else {
              scale = 1 / scaleX;
            }
            drawable.setInsetLeft(-transX * scale);
            drawable.setInsetTop(-transY * scale);
            drawable.setInsetBottom(-transY * scale);
            drawable.setInsetRight(-transX * scale);
            drawable.setScale(scale);
          } else {
            float scale ;
            if (scaleX > scaleY) {
              scale = 1 / scaleY;
            } else {
              scale = 1 / scaleX;
            }
            drawable.setScale(scale);
          }
        }

        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
      }
    }
  }
}
