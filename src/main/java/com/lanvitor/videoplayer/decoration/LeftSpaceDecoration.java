/*
 * Gives RecyclerView items a left gap in pixels. The item at layout-manager position 0 gets
 * firstOffset and every other item gets offset; the other sides stay at whatever outRect already
 * holds.
 */
package com.lanvitor.videoplayer.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LeftSpaceDecoration extends RecyclerView.ItemDecoration{

    private int offset;//偏移值，单位px

    private int firstOffset;//首项偏移值，单位px

    /**
     * The first argument is the first item's gap and the second is the gap for the rest, the
     * reverse of the field order above.
     */
    public LeftSpaceDecoration(int firstOffset,int offset) {
        this.offset = offset;
        this.firstOffset = firstOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getLayoutManager().getPosition(view)==0){
            outRect.left = firstOffset;
        }else{
            outRect.left = offset;
        }

    }
}
