/*
 * RecyclerView decoration that sets only the left inset: firstOffset for the item at position 0
 * and offset for all others, e.g. (24, 8) gives 24 px then 8 px.
 */
package com.lanvitor.apps.destiny.imageviwer.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int firstOffset;
    private int offset;

    public SpacingItemDecoration(int firstOffset, int offset) {
        this.offset = offset;
        this.firstOffset = firstOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other edges of outRect are left untouched.
        int position = parent.getLayoutManager().getPosition(view);
        if (position == 0) {
            outRect.left = this.firstOffset;
        } else {
            outRect.left = this.offset;
        }

    }
}
