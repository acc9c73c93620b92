/*
 * Shows a single-choice list of sort options in a popup anchored to a view and reports the tapped
 * option through OnSortSelectedListener. The current choice is the shared selectedIndex, which the
 * adapter reads when it binds rows. Tapping a row, selectByValue and reset each change
 * selectedIndex. Each of these redraws the list, and tapping or selectByValue also dismisses or
 * shows the popup.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mall.AppResources.Drawable2;
import com.lanvitor.jupiter.mall.AppResources.Id;
import com.lanvitor.jupiter.mall.AppResources.Layout2;
import com.lanvitor.jupiter.mall.AppResources.color;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.ScreenAwarePopup;
import com.lanvitor.segment.popup.OverlayPopup;

import java.util.List;

public class SortFilterPopup {
    private OverlayPopup popup;
    private View anchor;
    private OnSortSelectedListener listener;

    /**
     * Adapter position of the highlighted option; it starts at 0, so the first option is
     * highlighted before any selection.
     */
    private int selectedIndex;
    private SortAdapter adapter;

    private class SortAdapter extends BaseQuickAdapter<FilterVO> {

        public SortAdapter(List<FilterVO> data) {
            super(Layout2.mall_list_item_sort, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, FilterVO item) {
            TextView textView = holder.getView(Id.tv);
            textView.setText(item.showName);
            // The selected row gets a trailing check icon and red text; every other row loses the
            // icon and uses the normal black text.
            if (holder.getAdapterPosition() == selectedIndex) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, Drawable2.mall_sort_ic_selected_red, 0);
                textView.setTextColor(mContext.getResources().
                        getColor(color.mall_color_F01D24));
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setTextColor(mContext.getResources().
                        getColor(color.style_black_1));
            }
        }
    }

    public SortFilterPopup(Context context, View anchor, List<FilterVO> items, OnSortSelectedListener listener) {
        this.anchor = anchor;
        this.listener = listener;
        popup = new ScreenAwarePopup(context);
        View popupView = LayoutInflater.from(context).inflate(Layout2.mall_list_layout_car_sort,
                popup.getContainer(), false);
        final RecyclerView recyclerView = (RecyclerView) popupView.findViewById(Id.recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SortAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The new selection is stored and drawn before the listener runs, so it persists
                // when the popup is shown again.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (SortFilterPopup.this.listener != null) {
                    SortFilterPopup.this.listener.onSelected(adapter.getItem(position));
                }
                popup.dismiss();
            }
        });
        popup.setContent(popupView);
    }

    public void show() {
        popup.show(anchor);
    }

    public void selectByValue(String value) {
        if (adapter != null) {
            boolean hit = false;
            for (int i = 0; i < adapter.getData().size(); i++) {
                FilterVO item = adapter.getData().get(i);
                // A null value matches only an option whose value is also null; otherwise the
                // strings must be equal, and the first match wins.
                if ((value == null && item.value == null)
                        || (value != null && value.equals(item.value))) {
                    selectedIndex = i;
                    hit = true;
                    break;
                }
            }
            // When no option matches, for example an unknown sort value, the first option is
            // highlighted.
            if (!hit) {
                selectedIndex = 0;
            }
            adapter.notifyDataSetChanged();
            // The popup is shown on both paths, so selecting a value also opens it.
            popup.show(anchor);
        } else {
            popup.show(anchor);
        }
    }

    public void reset() {
        // Highlights the first option again without showing the popup or calling the listener.
        selectedIndex = 0;
        adapter.notifyDataSetChanged();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popup.setOnDismissListener(onDismissListener);
    }

    public interface OnSortSelectedListener {
        void onSelected(FilterVO filterVO);
    }
}
