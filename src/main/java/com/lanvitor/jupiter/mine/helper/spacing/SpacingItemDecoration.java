/*
 * RecyclerView decoration that puts the vertical gap above every item and below only the last one,
 * plus an optional left inset set through the chainable setHorizontal.
 */
package com.lanvitor.jupiter.mine.helper.spacing;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int vertical;
    private int horizontal;

    public SpacingItemDecoration(int vertical) {
        this.vertical = vertical;
    }

    public SpacingItemDecoration setHorizontal(int horizontal) {
        this.horizontal = horizontal;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter must be set; the count and position together pick out the last item, e.g.
        // count 5 and position 4 add the bottom gap.
        int count = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // top margin
        outRect.top = vertical;
        outRect.left = horizontal;
        // bottom margin
        if (position == count - 1) {
            outRect.bottom = vertical;
        }
    }
}
