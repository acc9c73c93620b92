/*
 * View holder that adds a grid view to the common card fields.
 */
package com.lanvitor.sysmsglib.ui.holder;

import com.lanvitor.sysmsglib.ui.GridViewForScrollView_NoTouch;

public class ListViewHolder extends ViewHolder {

    public GridViewForScrollView_NoTouch gridView;

}
