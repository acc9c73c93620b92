/*
 * Lists industry options by their itemValue and colours the option matching the value given at
 * construction in a fixed highlight colour, leaving every other row in the black style colour.
 */
package com.lanvitor.jupiter.mine.ui.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.data.vo.UserProfileComponentVO;

public class IndustryAdapter extends BaseQuickAdapter<UserProfileComponentVO.ComponentVO>{
    /**
     * Fixed at construction and never changed. Matching is by TextUtils.equals, so a null value
     * matches no row with a non-null itemValue.
     */
    private String selectedValue;
    public IndustryAdapter(String selectedValue) {
        super(AppResources.LayoutRes2.mine_item_industry, null);
        this.selectedValue = selectedValue;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserProfileComponentVO.ComponentVO item) {
        holder.setText(AppResources.IdRes.tv_industry, item.itemValue);
        if(TextUtils.equals(selectedValue, item.itemValue)){
            // Both branches set the colour, which matters because recycled holders would otherwise
            // keep a previous row's highlight.
            holder.setTextColor(AppResources.IdRes.tv_industry, Color.parseColor("#F0A800"));
        }else {
            holder.setTextColor(AppResources.IdRes.tv_industry, ContextCompat.getColor(mContext, AppResources.StyleRes.style_black_1));
        }
    }
}
