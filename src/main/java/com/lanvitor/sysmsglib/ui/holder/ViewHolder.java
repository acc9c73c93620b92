/*
 * Plain container of public view references. Card handlers pass it to initViews and then read it
 * when binding a message.
 */
package com.lanvitor.sysmsglib.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    public TextView timeView;
    public TextView titleView;
    public TextView titleViceView;
    public TextView titleViceRightView;
    public TextView bodyTextView;
    public ImageView pictureView;
    public View bodyListView;
    public LinearLayout bodyBlockLayout;
    public View bodyBlockView;

    public View footerView;
}
