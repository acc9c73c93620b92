/*
 * Callback that receives the clicked view and its list position.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
