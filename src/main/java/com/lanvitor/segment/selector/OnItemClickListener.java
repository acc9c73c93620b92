/*
 * Callback for a row click, given the clicked view and its adapter position.
 */
package com.lanvitor.segment.selector;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
