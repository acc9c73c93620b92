/*
 * Paints a speech-bubble shape behind a FrameLayout's children. The constructor reads sizes and
 * colours from XML attributes, falling back to dp defaults, sets up a fill and a stroke paint, and
 * pads the side that carries the pointer. onDraw rebuilds the outline with buildPath on every
 * frame, then fills and strokes it. dispatchDraw, which runs after onDraw, reuses that same path
 * to clip the children.
 */
package com.lanvitor.android.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * Container drawn as a speech bubble: a rounded box filled with bgColor, optionally bordered, with
 * a triangular pointer on one side (orientation), offset pixels from the start of that side.
 * Children sit inside the box; with clip they are cut to the bubble's outline.
 */
public class BubbleView extends FrameLayout {

  /**
   * Holds one of BubbleDrawable's ORIENTATION_ constants; buildPath treats any other value as a
   * top pointer.
   */
  private int     orientation = BubbleDrawable.ORIENTATION_TOP;
  private int     radius;
  private int     triangleWidth;
  private int     triangleHeight;
  private int     offset;
  /**
   * Used only when arcVertex is true; it stays 0 without attributes, which leaves the vertex
   * sharp.
   */
  private int     arcRadius;
  private boolean arcVertex;
  private boolean clip;
  /**
   * A value of 0 turns off the stroke; buildPath also insets the outline by half this width.
   */
  private float   borderWidth;

  private final Paint fillPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path  path        = new Path();
  private final RectF box         = new RectF();

  public BubbleView(Context context) {
    this(context, null);
  }

  public BubbleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // These dp defaults are converted to pixels and apply whenever an attribute is absent or no
    // attrs are given.
    radius = DensityUtils2.dpToPx(context, 5);
    triangleWidth = DensityUtils2.dpToPx(context, 12);
    triangleHeight = DensityUtils2.dpToPx(context, 8);
    offset = DensityUtils2.dpToPx(context, 8);
    int bgColor = Color.WHITE;
    int borderColor = Color.BLACK;
    if (attrs != null) {
      TypedArray type = context.obtainStyledAttributes(attrs, ResourceIds.BubbleViewStyleable.bubbleView);
      orientation = type.getInt(ResourceIds.BubbleViewStyleable.bubbleView_orientation, orientation);
      // getDimension returns float pixels and the cast truncates, so 5.6px becomes 5.
      radius = (int) type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_radius, radius);
      triangleWidth = (int) type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_triangleWidth, triangleWidth);
      triangleHeight = (int) type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_triangleHeight, triangleHeight);
      offset = (int) type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_offset, offset);
      arcRadius = (int) type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_arcRadius, 0);
      arcVertex = type.getBoolean(ResourceIds.BubbleViewStyleable.bubbleView_arcVertex, false);
      clip = type.getBoolean(ResourceIds.BubbleViewStyleable.bubbleView_clip, false);
      bgColor = type.getColor(ResourceIds.BubbleViewStyleable.bubbleView_bgColor, bgColor);
      borderColor = type.getColor(ResourceIds.BubbleViewStyleable.bubbleView_borderColor, borderColor);
      borderWidth = type.getDimension(ResourceIds.BubbleViewStyleable.bubbleView_borderWidth, 0);
      // The TypedArray must not be read after recycle, so every read comes before this call.
      type.recycle();
    }
    fillPaint.setColor(bgColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);
    // ViewGroups skip onDraw by default; without this call the bubble is never painted and the
    // path that dispatchDraw clips with is never built.
    setWillNotDraw(false);
    // The pointer takes room on its side, so children keep clear of it.
    setPadding(getPaddingLeft() + (orientation == BubbleDrawable.ORIENTATION_LEFT ? triangleHeight : 0),
        getPaddingTop() + (orientation == BubbleDrawable.ORIENTATION_TOP ? triangleHeight : 0),
        getPaddingRight() + (orientation == BubbleDrawable.ORIENTATION_RIGHT ? triangleHeight : 0),
        getPaddingBottom() + (orientation == BubbleDrawable.ORIENTATION_BOTTOM ? triangleHeight : 0));
  }

  public int getRadius() {
    return radius;
  }

  /**
   * Distance in pixels from the start of the pointer's side (left or top end) to the pointer.
   */
  public void setOffset(int offset) {
    this.offset = offset;
    // Only a redraw is needed, because offset moves the pointer along its side and padding does
    // not change.
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The path is rebuilt every frame, so a new size or offset takes effect at once; each rebuild
    // also allocates a new pointer Path.
    buildPath();
    canvas.drawPath(path, fillPaint);
    if (borderWidth > 0) {
      canvas.drawPath(path, borderPaint);
    }
    super.onDraw(canvas);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (clip) {
      // The save and restore confine the clip to the children, leaving later drawing on this
      // canvas unclipped.
      int save = canvas.save();
      canvas.clipPath(path);
      super.dispatchDraw(canvas);
      canvas.restoreToCount(save);
    } else {
      super.dispatchDraw(canvas);
    }
  }

  private void buildPath() {
    // A stroke is centred on its path, so insetting by half keeps it inside the view: with
    // borderWidth 2 the box runs from 1 to width-1.
    float half = borderWidth / 2;
    box.set(half, half, getWidth() - half, getHeight() - half);
    switch (orientation) {
      // The pointer's side gives up triangleHeight so the tip lands on the view edge: with no
      // border, a left pointer and triangleHeight 8, box.left is 8 and the tip sits at 0.
      case BubbleDrawable.ORIENTATION_LEFT:   box.left   += triangleHeight; break;
      case BubbleDrawable.ORIENTATION_RIGHT:  box.right  -= triangleHeight; break;
      case BubbleDrawable.ORIENTATION_BOTTOM: box.bottom -= triangleHeight; break;
      default:                                box.top    += triangleHeight; break;
    }
    path.reset();
    path.addRoundRect(box, radius, radius, Path.Direction.CW);

    boolean horizontal = orientation == BubbleDrawable.ORIENTATION_TOP
        || orientation == BubbleDrawable.ORIENTATION_BOTTOM;
    // Offset counts from the box edge after insets. Example: box.left 0, offset 8 and
    // triangleWidth 12 give a base from 8 to 20 with its vertex at 14.
    float start = (horizontal ? box.left : box.top) + offset;
    float end = start + triangleWidth;
    float mid = start + triangleWidth / 2f;
    Path pointer = new Path();
    switch (orientation) {
      case BubbleDrawable.ORIENTATION_LEFT:
        pointer.moveTo(box.left, start);
        tip(pointer, box.left - triangleHeight, mid, box.left, end, true);
        break;
      case BubbleDrawable.ORIENTATION_RIGHT:
        pointer.moveTo(box.right, start);
        tip(pointer, box.right + triangleHeight, mid, box.right, end, true);
        break;
      case BubbleDrawable.ORIENTATION_BOTTOM:
        pointer.moveTo(start, box.bottom);
        tip(pointer, mid, box.bottom + triangleHeight, end, box.bottom, false);
        break;
      default:
        pointer.moveTo(start, box.top);
        tip(pointer, mid, box.top - triangleHeight, end, box.top, false);
        break;
    }
    pointer.close();
    // The union merges the pointer and the rounded box into one outline, so the stroke draws no
    // seam where they meet.
    path.op(pointer, Path.Op.UNION);
  }

  /**
   * Draws the pointer's two sides through its vertex, rounded by arcRadius when arcVertex is set.
   */
  private void tip(Path pointer, float vx, float vy, float ex, float ey, boolean vertical) {
    // Both conditions are needed; arcVertex with a zero radius falls back to a sharp tip.
    if (arcVertex && arcRadius > 0) {
      // The curve starts arcRadius back from the vertex on both axes and ends arcRadius past it.
      // For a top vertex at (14,0) with radius 3, it runs from (11,3) through the control point
      // (14,0) to (17,3).
      float ax = vertical ? (vx < ex ? vx + arcRadius : vx - arcRadius) : vx - arcRadius;
      float ay = vertical ? vy - arcRadius : (vy < ey ? vy + arcRadius : vy - arcRadius);
      float bx = vertical ? ax : vx + arcRadius;
      float by = vertical ? vy + arcRadius : ay;
      pointer.lineTo(ax, ay);
      pointer.quadTo(vx, vy, bx, by);
    } else {
      pointer.lineTo(vx, vy);
    }
    // The side ends at the far base corner; close() in buildPath then draws the base.
    pointer.lineTo(ex, ey);
  }
}
