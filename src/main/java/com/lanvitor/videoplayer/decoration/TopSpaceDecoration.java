/*
 * Gives RecyclerView items a top gap in pixels. The item at layout-manager position 0 gets
 * firstOffset and every other item gets offset; the left, right and bottom sides are not set.
 */
package com.lanvitor.videoplayer.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpaceDecoration extends RecyclerView.ItemDecoration{

    private int offset;//偏移值，单位px

    private int firstOffset;//首项偏移值，单位px

    /**
     * Argument order is first-item gap, then the gap for the rest.
     */
    public TopSpaceDecoration(int firstOffset,int offset) {
        this.offset = offset;
        this.firstOffset = firstOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getLayoutManager().getPosition(view)==0){
            outRect.top = firstOffset;
        }else{
            outRect.top = offset;
        }

    }
}
