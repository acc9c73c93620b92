/*
 * Stand-in for BRVAH 1.x's BaseViewHolder (BaseRecyclerViewAdapterHelper 1.x is published on
 * JitPack only): a view holder that finds its views by id. Only the members the project calls.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = itemView.findViewById(viewId);
        view.setText(value);
        return this;
    }
}
