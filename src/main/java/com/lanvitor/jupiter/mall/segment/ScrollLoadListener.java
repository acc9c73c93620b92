/*
 * Declares a RecyclerView scroll listener that adds nothing beyond the base class.
 */
package com.lanvitor.jupiter.mall.segment;

import android.support.v7.widget.RecyclerView;

public class ScrollLoadListener extends RecyclerView.OnScrollListener {

}
