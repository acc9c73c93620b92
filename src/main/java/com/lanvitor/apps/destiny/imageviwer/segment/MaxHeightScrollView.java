/*
 * A scroll view whose height is capped at a fixed number of density-independent pixels, so taller
 * content scrolls inside it.
 */
package com.lanvitor.apps.destiny.imageviwer.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lanvitor.videoplayer.screen.DensityUtils2;

public class MaxHeightScrollView extends ScrollView {
  /**
   * Static, so one value applies to every instance.
   */
  private static int maxHeightDp = 80;

  public MaxHeightScrollView(Context context) {
    super(context);
  }

  public MaxHeightScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The parent's height spec is replaced outright: the view measures up to 80dp converted to
    // pixels, whether the parent offered more or less.
    super.onMeasure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(DensityUtils2.dpToPx(getContext(), maxHeightDp),
            MeasureSpec.AT_MOST));
  }
}
