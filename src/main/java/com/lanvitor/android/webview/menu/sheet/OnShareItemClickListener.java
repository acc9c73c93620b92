/*
 * Called with the tapped share item and its position in the row.
 */
package com.lanvitor.android.webview.menu.sheet;

import com.lanvitor.android.webview.bean.MenuItem;

public interface OnShareItemClickListener {
    void onShareItemClick(MenuItem menuItem, int position);
}
