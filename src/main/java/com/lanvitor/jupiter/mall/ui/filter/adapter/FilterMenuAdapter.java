/*
 * Shows the filter category menu, one row per FilterMenuVO, with a check icon on checked rows and
 * a bold, white-backed row for the current selection. Tapping a normal-type row moves the
 * highlight and reports it through the listener, and clearChecked hides every icon.
 */
package com.lanvitor.jupiter.mall.ui.filter.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vo.FilterMenuVO;

import java.util.List;

/**
 * 筛选器菜单列表
 */
public class FilterMenuAdapter extends BaseQuickAdapter<FilterMenuVO> {

    private OnMenuItemClickListener listener;
    /**
     * Adapter position of the highlighted row; changing it through selectPosition makes both
     * affected rows redraw.
     */
    public int selectedPosition = 0;

    public FilterMenuAdapter(List<FilterMenuVO> data) {
        super(data);
        addItemType(FilterMenuVO.FILTER_MENU_NORMAL, AppResources.Layout2.mall_list_item_filter_menu_normal);

        setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FilterMenuVO item = getData().get(position);
                if (item.type == FilterMenuVO.FILTER_MENU_NORMAL) {
                    FilterMenuAdapter.this.selectPosition(position);
                    if (null != listener) {
                        listener.onItemClick(position, item);
                    }
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterMenuVO item) {
        helper.setText(AppResources.Id.content, item.title);
        if (item.checked) {
            helper.setVisible(AppResources.Id.icon, true);
        } else {
            helper.setVisible(AppResources.Id.icon, false);
        }

        // Compared with the adapter position, so selectedPosition must hold an adapter position,
        // not a data index.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setTypeface(AppResources.Id.content, Typeface.defaultFromStyle(Typeface.BOLD));
            helper.itemView.setBackgroundColor(Color.WHITE);
        } else {
            helper.setTypeface(AppResources.Id.content, Typeface.defaultFromStyle(Typeface.NORMAL));
            helper.itemView.setBackgroundColor(Color.parseColor("#F7F8FA"));
        }
    }

    public void selectPosition(int position) {
        // Both the old and the new rows are refreshed so the highlight moves; selecting the
        // already selected row does nothing.
        if (position != selectedPosition) {
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            this.selectedPosition = position;
        }
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Resets only the check icons; the highlighted row is left as it is.
     */
    public void clearChecked() {
        for (FilterMenuVO item : getData()) {
            item.checked = false;
        }
        notifyDataSetChanged();
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position, FilterMenuVO data);
    }
}
