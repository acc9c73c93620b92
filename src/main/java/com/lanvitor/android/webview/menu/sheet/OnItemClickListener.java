/*
 * Receives a clicked cell's view and its adapter position from MenuAdapter.
 */
package com.lanvitor.android.webview.menu.sheet;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
