/*
 * Holds the root view of one pager page, as built by an adapter.
 */
package com.lanvitor.jupiter.webview.ui.segment;

import android.view.View;

public class ViewHolder {

    public View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
