/*
 * Shows a plain list of strings, one per row, each placed in the tv_college view of the college
 * item layout.
 */
package com.lanvitor.jupiter.mine.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mine.AppResources;

public class CollegeAdapter extends BaseQuickAdapter<String>{
    public CollegeAdapter() {
        super(AppResources.LayoutRes2.mine_item_college, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(AppResources.IdRes.tv_college, item);
    }


}
