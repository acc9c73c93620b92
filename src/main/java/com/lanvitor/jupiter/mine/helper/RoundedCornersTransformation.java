/*
 * A Glide bitmap transformation whose only parameter is a corner radius. transform chains two
 * TransformationUtils calls. equals, hashCode and updateDigest all derive from the fixed key and
 * the radius, so Glide treats two instances with the same radius as the same transformation when
 * caching.
 */
package com.lanvitor.jupiter.mine.helper;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 先居中裁剪、再做圆角处理的图片变换
 *
 */
public class RoundedCornersTransformation extends BitmapTransformation {

  private static final String KEY_ID =
      "com.lanvitor.apps.destiny.butler.helper.CenterCropRoundedCorners";

  /**
   * Computed once and fed into every digest.
   */
  private static final byte[] KEY_BYTES = KEY_ID.getBytes(b);

  private final int radius;

  /**
   * Radius of the corners for {@link RoundedCornersTransformation}
   */
  public RoundedCornersTransformation(int roundingRadius) {
    // A zero or negative radius is rejected at construction.
    Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
    radius = roundingRadius;
  }

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                             int outWidth, int outHeight) {
    Bitmap centerCropped = TransformationUtils.a(pool, toTransform, outWidth, outHeight);
    // The output of the first call is the input to this one, together with radius.
    return TransformationUtils.a(pool, centerCropped, outWidth, outHeight, radius);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof RoundedCornersTransformation) {
      return radius == ((RoundedCornersTransformation) o).radius;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return KEY_ID.hashCode() + radius;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    messageDigest.update(KEY_BYTES);
    // The radius is appended as four big-endian bytes, so radius 8 adds 00 00 00 08, and a
    // different radius gives a different cache key.
    messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
  }
}
