/*
 * An animation that turns its target about the Y axis around a fixed pivot while moving it along
 * the camera's Z axis. The constructor fixes the angles, pivot, depth and direction, and reads the
 * screen density. initialize creates the Camera that applyTransformation uses on each frame, so no
 * frame can be computed before initialize.
 */
package com.lanvitor.jupiter.mine.helper;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 该工具类用于构建一个3D的动画效果，支持自定义让哪个点进行旋转（pivotX,pivotY）
 *
 */
public class Rotate3dAnimation extends Animation {
  private final float fromDegrees;
  private final float toDegrees;
  private final float pivotX;
  private final float pivotY;
  private final float depth;
  /**
   * When true, the Z offset grows from 0 to depth over the run; when false, it shrinks from depth
   * to 0.
   */
  private final boolean reverse;
  private Camera camera;
  float scale = 1.0f;
  Context context;

  /**
   * 创建基于Y轴旋转的动画
   *
   * @param fromDegrees 旋转起始角度
   * @param toDegree    旋转结束角度
   * @param pivotX      旋转中心的 X 坐标
   * @param pivotY      旋转中心的 Y 坐标
   * @param depth       旋转的3D效果深度，取0就是单纯的2D效果
   */
  public Rotate3dAnimation(Context context,float fromDegrees, float toDegree,
                           float pivotX, float pivotY, float depth, boolean reverse) {
    this.context = context;
    this.fromDegrees = fromDegrees;
    toDegrees = toDegree;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    this.depth = depth;
    this.reverse = reverse;
    // The display density, used to scale the perspective term of each frame's matrix.
    scale = context.getResources().getDisplayMetrics().density;
    Log.e("scale",""+scale);
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    camera = new Camera();
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    final float fromDegrees = this.fromDegrees;
    // The angle is linear in interpolated time: going from 0 to 180, time 0.5 gives 90 degrees.
    float degrees = fromDegrees
        + ((toDegrees - fromDegrees) * interpolatedTime);
    final float centerX = pivotX;
    final float centerY = pivotY;
    final Camera camera = this.camera;
    final Matrix matrix = t.getMatrix();
    camera.save();
    if (reverse) {
      camera.translate(0, 0, depth * interpolatedTime);
    } else {
      camera.translate(0, 0, depth * (1.0f - interpolatedTime));
    }
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    float[] mValues = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    matrix.getValues(mValues); //获取数值
    // Index 6 is the matrix's first perspective entry; dividing it by a density of 3.0 makes it a
    // third as large, reducing the perspective effect in proportion to density.
    mValues[6] = mValues[6] / scale; //数值修正
    matrix.setValues(mValues);

    // Moves the pivot to the origin before the rotation and back after it, so the turn happens
    // around pivotX and pivotY.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }
}
