/*
 * Drives a row of filter menu tabs whose labels change with the current filters. The constructor
 * keeps deep clones of the given menus and, by index, their original showName values, while the
 * base adapter displays the passed list itself. resetMenus shows fresh clones; updateFirstName and
 * updateItemName rewrite labels in mData and fall back to originalNames by index. selectedPosition
 * decides the highlight style in convert.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vo.CarListMenuVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import java.util.ArrayList;
import java.util.List;

public class CarTypeMenuAdapter extends BaseQuickAdapter<CarListMenuVO> {

	/**
	 * Indexed like the menu order. updateFirstName reads one entry per row in mData, so mData must
	 * not be longer than this list.
	 */
	private List<String>		originalNames  = new ArrayList<>();
	private List<CarListMenuVO>	menus;
	private int					selectedPosition;

	public CarTypeMenuAdapter(Context context, List<CarListMenuVO> menus) {
		super(AppResources.Layout2.mall_list_item_car_type_menu, menus);
		// -1 means no tab is highlighted.
		selectedPosition = -1;
		this.menus = new ArrayList<>();
		if (menus != null) {
			for (CarListMenuVO menu : menus) {
				// Cloned so that later label edits on displayed items never reach the saved
				// copies.
				this.menus.add(menu.clone());
				originalNames.add(menu.showName);
			}
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, CarListMenuVO item) {
		TextView textView = helper.getView(AppResources.Id.tv);
		textView.setText(item.showName);
		// Type 1 rows always keep black text and the filter icon, even when selected. Other rows
		// turn red with a red check when selected and show a down triangle otherwise.
		boolean dateItem = item.getItemType() == 1;
		if (selectedPosition == helper.getAdapterPosition()) {
			if (dateItem) {
				textView.setTextColor(mContext.getResources()
											 .getColor(AppResources.ColorIds.style_black_1));
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						AppResources.Drawable2.mall_list_ic_filter_normal, 0);
			} else {
				textView.setTextColor(
						mContext.getResources().getColor(AppResources.ColorIds.mall_color_F01D24));
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						AppResources.Drawable2.mall_list_ic_selected_red, 0);
			}
		} else {
			textView.setTextColor(
					mContext.getResources().getColor(AppResources.ColorIds.style_black_1));
			if (dateItem) {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						AppResources.Drawable2.mall_list_ic_filter_normal, 0);
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						AppResources.Drawable2.mall_list_ic_triangle_down, 0);
			}
		}
	}

	public void resetMenus() {
		List<CarListMenuVO> menuVOs = new ArrayList<>();
		for (CarListMenuVO menu : menus) {
			menuVOs.add(menu.clone());
		}
		// Replaces the data with new clones, so labels return to their constructor-time names.
		// selectedPosition is not changed.
		setNewData(menuVOs);
	}

	public void updateFirstName(String classifyName) {
		if (mData == null) {
			return;
		}
		// 先清除掉已恢复为显示分类名称
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).showName = originalNames.get(i);
		}
		// 显示选中分类
		if (mData.size() > 0 && !TextUtils.isEmpty(classifyName) && !(classifyName.equals("全部"))) {
			mData.get(0).showName = classifyName;
		}
		notifyDataSetChanged();
	}

	public void updateItemName(FilterVO vo, String value, int index) {
		if (mData == null) {
			return;
		}
		for (int i = 0; i < mData.size(); i++) {
			CarListMenuVO vo1 = mData.get(i);
			String title = "";
			// A null vo.value restores the original name at index; otherwise vo.showName is used.
			// The title is applied to every row whose value equals the given value.
			if (vo.value == null) {
				title = originalNames.get(index);
			} else {
				title = vo.showName;
			}
			if (vo1.value.equals(value)) {
				vo1.showName = title;
			}
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	public void selectItem(int position) {
		// Only the newly selected row is refreshed here; clearSelection refreshes every row.
		selectedPosition = position;
		notifyItemChanged(position);
	}
}
