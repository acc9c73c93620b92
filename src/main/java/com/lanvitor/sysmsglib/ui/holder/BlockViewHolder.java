/*
 * View holder that adds left, center and right text views to the common card fields.
 */
package com.lanvitor.sysmsglib.ui.holder;

import android.widget.TextView;

public class BlockViewHolder extends ViewHolder {

    public TextView leftTextView;
    public TextView centerTextView;
    public TextView rightTextView;

}
